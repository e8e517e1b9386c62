/*
 * Single-method callback that is handed one item of type T per onScanned call.
 */
package android.ppmedia.service;

interface OnScannedListener<T> {
    void onScanned(T item);
}
