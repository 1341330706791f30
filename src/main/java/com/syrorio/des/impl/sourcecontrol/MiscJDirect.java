/*
 * Declares static native methods, implemented outside Java, for loading and freeing libraries,
 * looking up procedure addresses, setting the current directory and reading or changing file
 * attributes; library and procedure handles are passed as plain ints.
 */
package com.syrorio.des.impl.sourcecontrol;

class MiscJDirect {

 static public native int LoadLibrary (String lpszLib);

 static public native int LoadLibraryEx (String lpszLib, int hFile, int dwFlags);

 static public native boolean FreeLibrary (int hLibModule);

 static public native int GetProcAddress (int hLibModule, String lpszProc);

 static public native boolean SetCurrentDirectory (String lpszCurDir);

 static public native int GetLastError ();

 static public native int GetFileAttributes (String lpszFile);

 static public native int SetFileAttributes (String lpszFile, int dwFileAttrs);

}
