package com.alladex.stuntbiker;

/**
 * The parent that StuntBiker$4$9 to $4$12 reach the activity through. The handler in StuntBiker
 * runs the same work itself.
 */
class StuntBiker$4 {
    final StuntBiker stuntBiker;

    StuntBiker$4(StuntBiker stuntBiker) {
        this.stuntBiker = stuntBiker;
    }
}
