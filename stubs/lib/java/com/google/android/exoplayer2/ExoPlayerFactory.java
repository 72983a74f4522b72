// Stand-in for ExoPlayerFactory of ExoPlayer 2.9-2.10, which the served exoplayer-core 2.19.1
// no longer has: only the member the app calls, handing on to SimpleExoPlayer.Builder of 2.19.1.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A player with the default renderers, track selector and load control. */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
