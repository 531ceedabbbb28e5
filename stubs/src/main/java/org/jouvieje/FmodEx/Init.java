/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx;

import org.jouvieje.FmodEx.Exceptions.InitException;

/** There is no native library to load: the stand-in runs in Java alone. */
public class Init {
	public static void loadLibraries(int flags) throws InitException {
	}
}
