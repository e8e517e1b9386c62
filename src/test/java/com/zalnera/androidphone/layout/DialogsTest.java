/*
 * Tests three small UI pieces: an update tip that reports one tap and hides, two dialogs built
 * from a Bundle, and an activity that wraps a dialog. Both dialogs read the same Bundle keys:
 * title, content, confirm text, whether cancel shows, and a choice line. One Record object is the
 * listener for all of them and appends each callback to a string, so the order of events across
 * several views is checked with a single string comparison. Robolectric draws no frames, so
 * finishAnimation drives hide animations to their end by hand before visibility is checked.
 */
package com.zalnera.androidphone.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Each callback appends a token that ends in ";" to events. Confirm, then a ticked choice,
     * then cancel gives "confirm;choice true;cancel;".
     */
    static class Record implements SimpleDialog.OnCustomDialogListener, TMSSimpleDialog.OnDialogChoiceChangedListener,
            UpdateTipsView.OnUpdateListener {
        String events = "";

        @Override
        public void onConfirm() {
            events += "confirm;";
        }

        @Override
        public void onCancel() {
            events += "cancel;";
        }

        @Override
        public void onChoiceChanged(boolean checked) {
            events += "choice " + checked + ";";
        }

        @Override
        public void onUpdate() {
            events += "update;";
        }
    }

    /** Runs a view's animation to its end, as drawing frames would. */
    private static void finishAnimation(View view) {
        // A view with no running animation is left as it is.
        Animation animation = view.getAnimation();
        if (animation != null) {
            Transformation t = new Transformation();
            // The first call at time 0 fixes the animation's start time at 0.
            animation.getTransformation(0, t);
            // One millisecond past the duration puts the animation past its end, so it ends and
            // its end listeners run. For a 300 ms animation this call is at 301.
            animation.getTransformation(animation.getDuration() + 1, t);
        }
    }

    @Test
    public void updateTipsShowThenUpdateOnTapOrHideByThemselves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateTipsView tips = new UpdateTipsView(activity);
        activity.setContentView(tips);
        Record record = new Record();
        tips.setOnUpdateListener(record);
        tips.show("2.0 is here");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("2.0 is here", ((TextView) tips.findViewById(R.id.tips_text)).getText().toString());
        tips.performClick();
        // Runs what the click posted to the main looper before the hide animation is forced to
        // end.
        shadowOf(Looper.getMainLooper()).idle();
        finishAnimation(tips);
        assertEquals("update;", record.events);
        assertEquals(View.GONE, tips.getVisibility());

        // A second show without text. Idling past SHOW_TIME by a second lets the tip hide on its
        // own timer; events staying "update;" shows that this hide does not report an update.
        tips.show(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UpdateTipsView.SHOW_TIME + 1000));
        finishAnimation(tips);
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals("update;", record.events);
    }

    @Test
    public void simpleDialogsReadTheirBundleAndReportTheButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Record record = new Record();
        Bundle args = new Bundle();
        args.putString("title", "Hint");
        args.putString("content", "Clear the cache?");
        args.putString("extra_confirm_text", "Clear");
        // With cancel false the dialog hides its cancel button, as checked below.
        args.putBoolean("cancel", false);
        SimpleDialog dialog = new SimpleDialog(activity, record, args);
        dialog.show();
        assertEquals("Clear", ((TextView) dialog.findViewById(R.id.simple_dialog_confirm)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.simple_dialog_cancel).getVisibility());
        // Confirm both dismisses the dialog and records "confirm;", which the combined check
        // further down relies on.
        dialog.findViewById(R.id.simple_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());

        // The same Bundle is reused, now with a choice line and a visible cancel button.
        args.putString("extra_choice_info", "Don't ask again");
        args.putBoolean("cancel", true);
        TMSSimpleDialog tms = new TMSSimpleDialog(activity, record, args);
        tms.setChoiceListener(record);
        tms.show();
        ((CheckBox) tms.findViewById(R.id.simple_dialog_choice_radio)).setChecked(true);
        tms.findViewById(R.id.simple_dialog_cancel).performClick();
        // Events from both dialogs have built up in one Record, in the order they happened.
        assertEquals("confirm;choice true;cancel;", record.events);

        // The activity gets only a content text in its intent.
        Intent intent = new Intent(activity, SimpleDialogActivity.class).putExtra("content", "Paid");
        ActivityController<SimpleDialogActivity> screen = Robolectric.buildActivity(SimpleDialogActivity.class, intent).setup();
        screen.get().dialog.findViewById(R.id.simple_dialog_confirm).performClick();
        // Confirm in the wrapped dialog finishes the activity with RESULT_OK.
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
    }
}
