/*
 * A single value, passed to CropCircleTransform, where it only shows up in the cache id.
 */
package cn.com.zalrivik.venvy.image.transform;

/** Which corners CropCircleTransform rounds. */
public enum TransformType {
    ALL
}
