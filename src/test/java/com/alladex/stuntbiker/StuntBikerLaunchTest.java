package com.alladex.stuntbiker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StuntBikerLaunchTest {
    @Test
    public void launchShowsUnityViewInGameView() {
        StuntBiker stuntBiker = Robolectric.setupActivity(StuntBiker.class);
        FrameLayout gameView = stuntBiker.findViewById(R.id.game_view);
        assertEquals(1, gameView.getChildCount());
        assertSame(stuntBiker.mUnityPlayer.getView(), gameView.getChildAt(0));
    }
}
