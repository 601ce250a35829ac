// Stand-in for AppIntro (the served 4.1.0 is pre-AndroidX): a slide told when it is shown or left.
package com.github.paolorotolo.appintro;

public interface ISlideSelectionListener {
    void onSlideSelected();

    void onSlideDeselected();
}
