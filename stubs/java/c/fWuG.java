// Stand-in for the kotlinx.coroutines dispatchers the app calls under the obfuscated name c.fWuG
// (not served by any registry): L0o is Dispatchers.IO; DwXqAb1o().g0cVSjdn() is
// Dispatchers.Main.immediate.
package c;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class fWuG {

    private static final Main MAIN = new Main();

    private fWuG() {
    }

    public static CoroutineDispatcher L0o() {
        return Dispatchers.getIO();
    }

    public static Main DwXqAb1o() {
        return MAIN;
    }

    /** The main-thread dispatcher. */
    public static final class Main {

        private Main() {
        }

        public MainCoroutineDispatcher g0cVSjdn() {
            return Dispatchers.getMain().getImmediate();
        }
    }
}
