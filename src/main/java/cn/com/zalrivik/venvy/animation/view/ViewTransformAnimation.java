/*
 * Emulates view transform properties with a zero-length, fill-after Animation whose
 * applyTransformation rebuilds alpha and a matrix from stored rotation, scale, pivot and
 * translation fields. One instance per view is cached weakly and reused while it is still the
 * view's current animation. Geometry setters save the transformed bounds, change the field, then
 * invalidate the parent over the union of old and new bounds so both areas repaint.
 */
package cn.com.zalrivik.venvy.animation.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

	/**
	 * Weak keys, so the cache alone does not keep a view reachable; each value reaches its view
	 * only through viewRef.
	 */
	private static final WeakHashMap<View, ViewTransformAnimation> animationCache = new WeakHashMap<View, ViewTransformAnimation>();

	public static final boolean legacyApi;
	static {
		String string = Build.VERSION.SDK;
		// Parses the string SDK level; true below API 11, where View lacks the native rotation,
		// scale and translation setters.
		legacyApi = Integer.valueOf(string) < Build.VERSION_CODES.HONEYCOMB;
	}

	public static ViewTransformAnimation of(View view) {
		ViewTransformAnimation animation = animationCache.get(view);
		// A cached instance is dropped once another animation has replaced it on the view; the
		// fresh one starts from identity, so earlier transform values are lost.
		if (animation == null || animation != view.getAnimation()) {
			animation = new ViewTransformAnimation(view);
			animationCache.put(view, animation);
		}
		return animation;
	}

	private final Camera camera = new Camera();
	private float mAlpha = 1F;
	private float pivotX;
	private float pivotY;
	private float rotationZ;
	private float rotationX;
	private float rotationY;
	private float scaleX = 1F;
	private float scaleY = 1F;
	private float translationX;
	private float translationY;

	private final RectF boundsBefore = new RectF();
	private final RectF boundsAfter = new RectF();
	private final Matrix transformMatrix = new Matrix();
	private final WeakReference<View> viewRef;
	private boolean pivotSet;

	/**
	 * Zero duration makes the transformation apply at once, and fill-after keeps it applied after
	 * the animation ends.
	 */
	private ViewTransformAnimation(View view) {
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		this.viewRef = new WeakReference<View>(view);
	}

	private void applyMatrix(final Matrix matrix, final View view) {
		final float width = view.getWidth();
		final float height = view.getHeight();
		final boolean pivotSet = this.pivotSet;
		// Until a pivot setter runs, the pivot is the view centre, e.g. 100x50 gives (50, 25);
		// once either setter runs both stored values are used, so setting only X leaves Y at 0.
		final float pivotX = pivotSet ? this.pivotX : width / 2;
		final float pivotY = pivotSet ? this.pivotY : height / 2;
		final float rotationX = this.rotationX;
		final float rotationY = this.rotationY;
		final float rotationZ = this.rotationZ;
		if (rotationX != 0F || rotationY != 0F || rotationZ != 0F) {
			final Camera camera = this.camera;
			// save and restore stop camera rotations from accumulating across calls.
			camera.save();
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			camera.rotateZ(-rotationZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Pre- and post-translating by the pivot makes the camera rotation turn about the
			// pivot rather than the view's top-left corner.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;
		// Scaling happens about the origin, then the offset moves the pivot back: width 100,
		// pivotX 50, scaleX 2 gives -(50/100)*(200-100) = -50, so point 50 maps to 100 and back to
		// 50.
		if (scaleX != 1F || scaleY != 1F) {
			matrix.postScale(scaleX, scaleY);
			matrix.postTranslate(-(pivotX / width) * ((scaleX * width) - width), -(pivotY / height)
					* ((scaleY * height) - height));
		}
		matrix.postTranslate(translationX, translationY);
	}

	/**
	 * Maps the view's local rectangle through the transform into parent coordinates, then orders
	 * the edges so left <= right and top <= bottom.
	 */
	private void computeBounds(final RectF bounds, final View view) {
		bounds.set(0F, 0F, view.getWidth(), view.getHeight());
		final Matrix transformMatrix = this.transformMatrix;
		// The scratch matrix is shared and applyMatrix only post-concatenates, so it must be reset
		// first.
		transformMatrix.reset();
		applyMatrix(transformMatrix, view);
		transformMatrix.mapRect(bounds);
		bounds.offset(view.getLeft(), view.getTop());

		if (bounds.right < bounds.left) {
			final float f = bounds.right;
			bounds.right = bounds.left;
			bounds.left = f;
		}
		if (bounds.bottom < bounds.top) {
			final float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}

	private void invalidateBounds() {
		final View view = viewRef.get();
		if (view != null) {
			final ViewParent parent = view.getParent();
			if (parent != null) {
				final RectF boundsAfter = this.boundsAfter;
				computeBounds(boundsAfter, view);
				// The union covers both where the view was and where it now is; floor and ceil
				// round outward, e.g. 10.4..20.2 becomes 10..21. The parent must be a View or the
				// cast throws.
				boundsAfter.union(boundsBefore);
				((View) parent).invalidate((int) Math.floor(boundsAfter.left), (int) Math.floor(boundsAfter.top),
						(int) Math.ceil(boundsAfter.right), (int) Math.ceil(boundsAfter.bottom));
			}
		}
	}

	/**
	 * Must run before a field changes so boundsBefore holds the old transformed area for
	 * invalidateBounds.
	 */
	private void saveBounds() {
		final View view = viewRef.get();
		if (view != null) computeBounds(boundsBefore, view);
	}

	/**
	 * The interpolated position is ignored: each draw gets the same alpha and matrix from the
	 * current fields, and nothing is applied once the view is collected.
	 */
	@Override
	protected final void applyTransformation(float position, Transformation transform) {
		final View view = viewRef.get();
		if (view != null) {
			transform.setAlpha(mAlpha);
			applyMatrix(transform.getMatrix(), view);
		}
	}

	public final float getAlpha() {
		return this.mAlpha;
	}

	/**
	 * Returns the stored value, which is 0 before setPivotX rather than the centre that
	 * applyMatrix uses.
	 */
	public final float getPivotX() {
		return this.pivotX;
	}

	public final float getPivotY() {
		return this.pivotY;
	}

	public final float getRotation() {
		return this.rotationZ;
	}

	public final float getRotationX() {
		return this.rotationX;
	}

	public final float getRotationY() {
		return this.rotationY;
	}

	public final float getScaleX() {
		return this.scaleX;
	}

	public final float getScaleY() {
		return this.scaleY;
	}

	public final int getScrollX() {
		final View view = viewRef.get();
		return view == null ? 0 : view.getScrollX();
	}

	public final int getScrollY() {
		final View view = viewRef.get();
		return view == null ? 0 : view.getScrollY();
	}

	public final float getTranslationX() {
		return this.translationX;
	}

	public final float getTranslationY() {
		return this.translationY;
	}

	public final float getX() {
		final View view = viewRef.get();
		return view == null ? 0 : (view.getLeft() + translationX);
	}

	public final float getY() {
		final View view = viewRef.get();
		return view == null ? 0 : (view.getTop() + translationY);
	}

	/**
	 * Alpha does not move pixels, so only the view itself is invalidated, not a bounds region.
	 */
	public final void setAlpha(float alpha) {
		if (this.mAlpha != alpha) {
			this.mAlpha = alpha;
			final View view = viewRef.get();
			if (view != null) view.invalidate();
		}
	}

	/**
	 * Runs on the first call even with an equal value, since it also switches from the centre
	 * default to explicit pivots.
	 */
	public final void setPivotX(float pivotX) {
		if (!pivotSet || this.pivotX != pivotX) {
			saveBounds();
			this.pivotSet = true;
			this.pivotX = pivotX;
			invalidateBounds();
		}
	}

	public final void setPivotY(float pivotY) {
		if (!pivotSet || this.pivotY != pivotY) {
			saveBounds();
			this.pivotSet = true;
			this.pivotY = pivotY;
			invalidateBounds();
		}
	}

	/**
	 * Same save, assign, invalidate order as the other geometry setters; skipped when the value is
	 * unchanged.
	 */
	public final void setRotation(float rotation) {
		if (this.rotationZ != rotation) {
			saveBounds();
			this.rotationZ = rotation;
			invalidateBounds();
		}
	}

	public final void setRotationX(float rotationX) {
		if (this.rotationX != rotationX) {
			saveBounds();
			this.rotationX = rotationX;
			invalidateBounds();
		}
	}

	public final void setRotationY(float rotationY) {
		if (this.rotationY != rotationY) {
			saveBounds();
			this.rotationY = rotationY;
			invalidateBounds();
		}
	}

	public final void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {
			saveBounds();
			this.scaleX = scaleX;
			invalidateBounds();
		}
	}

	public final void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			saveBounds();
			this.scaleY = scaleY;
			invalidateBounds();
		}
	}

	public final void setScrollX(int scrollX) {
		final View view = viewRef.get();
		if (view != null) view.scrollTo(scrollX, view.getScrollY());
	}

	public final void setScrollY(int scrollY) {
		final View view = viewRef.get();
		if (view != null) view.scrollTo(view.getScrollX(), scrollY);
	}

	public final void setTranslationX(float translationX) {
		if (this.translationX != translationX) {
			saveBounds();
			this.translationX = translationX;
			invalidateBounds();
		}
	}

	public final void setTranslationY(float translationY) {
		if (this.translationY != translationY) {
			saveBounds();
			this.translationY = translationY;
			invalidateBounds();
		}
	}

	/**
	 * Converts an absolute position to a translation, e.g. left 40 and x 100 give translationX 60.
	 */
	public final void setX(float x) {
		final View view = viewRef.get();
		if (view != null) setTranslationX(x - view.getLeft());
	}

	public final void setY(float y) {
		final View view = viewRef.get();
		if (view != null) setTranslationY(y - view.getTop());
	}

}
