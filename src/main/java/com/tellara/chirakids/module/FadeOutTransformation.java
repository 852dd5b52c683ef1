package com.tellara.chirakids.module;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class FadeOutTransformation implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Cancels the pager's own slide, so pages stack in one spot and only fade.
        page.setTranslationX(-position * page.getWidth());//Keep the page in place while the pager scrolls

        //Fade the page out as it moves away from the center
        page.setAlpha(1 - Math.abs(position));
    }
}
