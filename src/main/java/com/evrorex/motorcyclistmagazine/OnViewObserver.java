/*
 * Receives page-advance, share-by-id and image-tap events from a viewer.
 */
package com.evrorex.motorcyclistmagazine;

public interface OnViewObserver {
    void goNextPage();
    void share(int shareId);
    void imageClick(int imagePosition);
}
