// Stand-in for parallaxviewpager (not served by any registry): the activity that follows the tabs' scroll.
package com.desmond.parallaxviewpager;

public interface ScrollTabHolder {
    /** The page at pagePosition is now scrolled scrollY pixels from its top. */
    void onScroll(int scrollY, int pagePosition);
}
