package com.evrorex.motorcyclistmagazine;

public interface OnViewObserver {
    void goNextPage();
    void share(int currentPageNo);
    void imageClick(int currentPageNo);
}
