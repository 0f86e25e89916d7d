// Java half of the libfmk stand-in (stubs/fmk.c; the game's native engine is not rebuilt): the
// controller mode that the engine stand-in reports, and the calls into the renderer that a run
// or test gives it to make during its next frame, where the engine makes them.
package com.vellafen.fmk;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class FmkStandIn {
    /** What GetControllerMode answers: 0 none, 1 game, 2 menu in game, 3 menu. */
    public static volatile int controllerMode = 0;

    private static final Queue<Runnable> s_duringRender = new ConcurrentLinkedQueue<Runnable>();

    public static void duringNextRender(Runnable call) {
        s_duringRender.add(call);
    }

    /** Called by the stand-in's nativeRender. */
    public static void onRender() {
        for (Runnable call; (call = s_duringRender.poll()) != null;) {
            call.run();
        }
    }
}
