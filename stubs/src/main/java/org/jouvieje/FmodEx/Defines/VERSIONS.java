/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Defines;

public class VERSIONS {
	public static final int FMOD_VERSION = 0x00041000;
	public static final int NATIVEFMODEX_JAR_VERSION = 0x00010000;
	public static final int NATIVEFMODEX_LIBRARY_VERSION = NATIVEFMODEX_JAR_VERSION;
}
