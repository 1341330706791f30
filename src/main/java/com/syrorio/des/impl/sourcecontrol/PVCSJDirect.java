/*
 * Wraps the exported functions of one native library for Java callers. The static initializer
 * loads the library once and stores the module handle and one function address per export in
 * static int fields, which are then only read. Each static wrapper converts its Java strings to
 * native ANSI copies, calls the stored address through DllLib.call, copies native output back into
 * caller-supplied StringBuffers or arrays, and frees what it allocated in a finally block. The
 * native int status is returned unchanged. PvcsSetGlobalParameter is the one wrapper that checks
 * the module handle, so calling it first turns a missing library into an exception.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.com.AgCOM;
import com.syrorio.rt.com.DllLib;
import com.syrorio.rt.com.Kernel32;
import com.syrorio.rt.util.Assert;

class PVCSJDirect {

  /**
   * Library file name passed to Kernel32.LoadLibrary. The error text in PvcsSetGlobalParameter
   * tells the user to put it on the path.
   */
  private static final String PVCS_DLL = "vmwfdtk.dll";

  /**
   * Function addresses resolved by name in the static initializer. Each field is read by exactly
   * one wrapper method.
   */
  private static int pp_PvcsSetGlobalParameter;
  private static int pp_PvcsGetErrorMessage;
  private static int pp_PvcsCloseArchive;
  private static int pp_PvcsQueryConfiguration;
  private static int pp_PvcsGetUserInfo;
  private static int pp_PvcsCreateArchive;
  private static int pp_PvcsGetRevision;
  private static int pp_PvcsPutRevision;
  private static int pp_PvcsUnLockRevision;
  private static int pp_PvcsComputeArchiveName;
  private static int pp_PvcsGetArchiveInfo;
  private static int pp_PvcsGetLockInfo;
  private static int pp_PvcsGetRevisionInfo;
  private static int pp_PvcsGetRevisionInfo2;
  private static int pp_PvcsOpenArchive;
  /**
   * Module handle from LoadLibrary. PvcsSetGlobalParameter treats 0 as a failed load.
   */
  private static int hmod;

  /**
   * Cached Class object for this class. It is filled on first use through loadClass.
   */
  static Class pvcsJDirectClass;
  static {
    // Hands this class to AgCOM.LockClass before the library is loaded. If the cached Class is
    // still null, it is resolved by name through loadClass.
    AgCOM.LockClass(pvcsJDirectClass == null ? (pvcsJDirectClass = loadClass("com.syrorio.des.impl.sourcecontrol.PVCSJDirect")) : pvcsJDirectClass);
    // All GetProcAddress lookups below resolve against this one handle, so this load must come
    // first.
    hmod = Kernel32.LoadLibrary(PVCS_DLL);

    pp_PvcsSetGlobalParameter = Kernel32.GetProcAddress(hmod, "PvcsSetGlobalParameter");
    pp_PvcsGetErrorMessage = Kernel32.GetProcAddress(hmod, "PvcsGetErrorMessage");
    pp_PvcsCloseArchive = Kernel32.GetProcAddress(hmod, "PvcsCloseArchive");
    pp_PvcsQueryConfiguration = Kernel32.GetProcAddress(hmod, "PvcsQueryConfiguration");
    pp_PvcsGetUserInfo = Kernel32.GetProcAddress(hmod, "PvcsGetUserInfo");
    pp_PvcsCreateArchive = Kernel32.GetProcAddress(hmod, "PvcsCreateArchive");
    pp_PvcsGetRevision = Kernel32.GetProcAddress(hmod, "PvcsGetRevision");
    pp_PvcsPutRevision = Kernel32.GetProcAddress(hmod, "PvcsPutRevision");
    pp_PvcsUnLockRevision = Kernel32.GetProcAddress(hmod, "PvcsUnLockRevision");
    pp_PvcsComputeArchiveName = Kernel32.GetProcAddress(hmod, "PvcsComputeArchiveName");
    pp_PvcsGetArchiveInfo = Kernel32.GetProcAddress(hmod, "PvcsGetArchiveInfo");
    pp_PvcsGetLockInfo = Kernel32.GetProcAddress(hmod, "PvcsGetLockInfo");
    pp_PvcsGetRevisionInfo = Kernel32.GetProcAddress(hmod, "PvcsGetRevisionInfo");
    pp_PvcsGetRevisionInfo2 = Kernel32.GetProcAddress(hmod, "PvcsGetRevisionInfo2");
    pp_PvcsOpenArchive = Kernel32.GetProcAddress(hmod, "PvcsOpenArchive");
  }

  /**
   * Throws a checked Exception naming the library when the handle is 0. Otherwise it passes the
   * int straight to the native function.
   */
  static int PvcsSetGlobalParameter(int globalParameter) throws Exception {
    if (hmod == 0) { throw new Exception("Unable to locate " + PVCS_DLL + ".  Please make sure it is in your path."); }

    return DllLib.call(pp_PvcsSetGlobalParameter, globalParameter);
  }

  /**
   * Allocates bufLen bytes for the native function to write into, then copies that ANSI text into
   * msgBuffer. The block is freed in finally, so it is released even if the call or the copy
   * throws.
   */
  static int PvcsGetErrorMessage(int errorCode, StringBuffer msgBuffer, int bufLen) {
    int outstr = DllLib.allocHGlobal(bufLen);
    try {
      int ans = DllLib.call(pp_PvcsGetErrorMessage, errorCode, outstr, bufLen);
      DllLib.ptrToStringBufferAnsi(outstr, msgBuffer);
      return ans;
    } finally {
      DllLib.freeHGlobal(outstr);
    }
  }

  /**
   * Used by PvcsOpenArchive to release the archive handle it opened. Despite the parameter name,
   * the value passed here is that handle.
   */
  private static int PvcsCloseArchive(int globalParameter) {
    return DllLib.call(pp_PvcsCloseArchive, globalParameter);
  }

  /**
   * A null cfgFile reaches the native call as a 0 pointer. pConfig is an address supplied by the
   * caller and is passed through without being allocated or freed here.
   */
  static int PvcsQueryConfiguration(String cfgFile, int pConfig, int bufLen, int configFlags) {
    int ptr = 0;
    if (cfgFile != null) {
      ptr = DllLib.stringToPtrAnsi(cfgFile);
    }

    try {
      int ans = DllLib.call(pp_PvcsQueryConfiguration, ptr, pConfig, bufLen, configFlags);
      return ans;
    } finally {
      DllLib.freeCoTaskMem(ptr);
    }
  }

  /**
   * Lays out one block as sourceID (2 bytes per short), then username, then source. For example,
   * sourceID of length 4, usernameLen 64 and sourceLen 128 give size 200, with username at offset
   * 8 and source at offset 72. sourceID is copied in before the call and read back after it, so it
   * acts as both input and output.
   */
  static int PvcsGetUserInfo(StringBuffer username, int usernameLen, StringBuffer source, int sourceLen, short[] sourceID) {
    int psourceID = 0;

    try {
      int sourceidsize = 2 * sourceID.length;
      int size = sourceidsize + usernameLen + sourceLen;
      psourceID = DllLib.allocHGlobal(size);
      int pusername = psourceID + sourceidsize;
      int psource = pusername + usernameLen;

      DllLib.copy(sourceID, 0, psourceID, sourceID.length);
      int ans = DllLib.call(pp_PvcsGetUserInfo, pusername, usernameLen, psource, sourceLen, psourceID);

      DllLib.ptrToStringBufferAnsi(pusername, username);
      DllLib.ptrToStringBufferAnsi(psource, source);
      DllLib.fillArray(sourceID, psourceID);
      return ans;
    } finally {
      DllLib.freeHGlobal(psourceID);
    }
  }

  /**
   * Each non-null string becomes a native ANSI copy, and each null string becomes a 0 pointer.
   * createFlags is passed unchanged.
   */
  static int PvcsCreateArchive(String fileName, String workfileName, String fileDesc, String accessList, String owner, int createFlags) {
    int pfilename = 0;
    int pworkfilename = 0;
    int pfiledesc = 0;
    int paccesslist = 0;
    int powner = 0;

    try {
      if (fileName != null) {
        pfilename = DllLib.stringToPtrAnsi(fileName);
      }
      if (workfileName != null) {
        pworkfilename = DllLib.stringToPtrAnsi(workfileName);
      }
      if (fileDesc != null) {
        // A blank description such as "  " (trimmed length 0) is replaced by workfileName. If
        // workfileName is also null, pfiledesc stays 0.
        if (fileDesc.trim().length() < 1) {
          fileDesc = workfileName;
        }
        if (fileDesc != null) {
          pfiledesc = DllLib.stringToPtrAnsi(fileDesc);
        }
      }
      if (accessList != null) {
        paccesslist = DllLib.stringToPtrAnsi(accessList);
      }
      if (owner != null) {
        powner = DllLib.stringToPtrAnsi(owner);
      }

      int ans = DllLib.call(pp_PvcsCreateArchive, pfilename, pworkfilename, pfiledesc, paccesslist, powner, createFlags);

      return ans;
    } finally {
      DllLib.freeCoTaskMem(pfilename);
      DllLib.freeCoTaskMem(pworkfilename);
      DllLib.freeCoTaskMem(pfiledesc);
      DllLib.freeCoTaskMem(paccesslist);
      DllLib.freeCoTaskMem(powner);
    }
  }

  /**
   * Converts each non-null string and leaves each null one as 0. hArchive, reserved and getFlags
   * pass through unchanged. The finally block frees all seven pointers, so a conversion that
   * throws partway still releases the copies already made while the rest are still 0.
   */
  static int PvcsGetRevision(int hArchive, String fileName, String workfileName, String revarg, String date, String update, String locker, String grp_name, int reserved, int getFlags) {
    int ps_fileName = 0;
    int ps_workfileName = 0;
    int ps_revarg = 0;
    int ps_date = 0;
    int ps_update = 0;
    int ps_locker = 0;
    int ps_grp_name = 0;

    try {
      if (fileName != null) {
        ps_fileName = DllLib.stringToPtrAnsi(fileName);
      } else {
        ps_fileName = 0;
      }
      if (workfileName != null) {
        ps_workfileName = DllLib.stringToPtrAnsi(workfileName);
      } else {
        ps_workfileName = 0;
      }
      if (revarg != null) {
        ps_revarg = DllLib.stringToPtrAnsi(revarg);
      } else {
        ps_revarg = 0;
      }
      if (date != null) {
        ps_date = DllLib.stringToPtrAnsi(date);
      } else {
        ps_date = 0;
      }
      if (update != null) {
        ps_update = DllLib.stringToPtrAnsi(update);
      } else {
        ps_update = 0;
      }
      if (locker != null) {
        ps_locker = DllLib.stringToPtrAnsi(locker);
      } else {
        ps_locker = 0;
      }
      if (grp_name != null) {
        ps_grp_name = DllLib.stringToPtrAnsi(grp_name);
      } else {
        ps_grp_name = 0;
      }

      // The argument order here must match the native signature. It is the order of the
      // parameters, not the order in which the conversions above run.
      int ans = DllLib.call(pp_PvcsGetRevision, hArchive, ps_fileName, ps_workfileName, ps_revarg, ps_date, ps_update, ps_locker, ps_grp_name, reserved, getFlags);

      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(ps_workfileName);
      DllLib.freeCoTaskMem(ps_revarg);
      DllLib.freeCoTaskMem(ps_date);
      DllLib.freeCoTaskMem(ps_update);
      DllLib.freeCoTaskMem(ps_locker);
      DllLib.freeCoTaskMem(ps_grp_name);
    }
  }

  /**
   * Same conversion pattern as PvcsGetRevision, but the strings are converted in a different order
   * from how they are passed. In the call, locker comes directly after hArchive. extAttrCount and
   * putFlags pass through unchanged.
   */
  static int PvcsPutRevision(int hArchive, String locker, String fileName, String workfileName, String revarg, String changeDescr, String fileDesc, String versionLabel, String groupName, String extAttribute,
      int extAttrCount, int putFlags) {
    int ps_locker = 0;
    int ps_fileName = 0;
    int ps_workfileName = 0;
    int ps_revarg = 0;
    int ps_changeDescr = 0;
    int ps_fileDesc = 0;
    int ps_versionLabel = 0;
    int ps_groupName = 0;
    int ps_extAttribute = 0;

    try {
      if (fileName != null) {
        ps_fileName = DllLib.stringToPtrAnsi(fileName);
      } else {
        ps_fileName = 0;
      }
      if (workfileName != null) {
        ps_workfileName = DllLib.stringToPtrAnsi(workfileName);
      } else {
        ps_workfileName = 0;
      }
      if (revarg != null) {
        ps_revarg = DllLib.stringToPtrAnsi(revarg);
      } else {
        ps_revarg = 0;
      }
      if (locker != null) {
        ps_locker = DllLib.stringToPtrAnsi(locker);
      } else {
        ps_locker = 0;
      }
      if (groupName != null) {
        ps_groupName = DllLib.stringToPtrAnsi(groupName);
      } else {
        ps_groupName = 0;
      }
      if (changeDescr != null) {
        ps_changeDescr = DllLib.stringToPtrAnsi(changeDescr);
      }
      if (fileDesc != null) {
        ps_fileDesc = DllLib.stringToPtrAnsi(fileDesc);
      }
      if (versionLabel != null) {
        ps_versionLabel = DllLib.stringToPtrAnsi(versionLabel);
      }
      if (extAttribute != null) {
        ps_extAttribute = DllLib.stringToPtrAnsi(extAttribute);
      }

      int ans = DllLib.call(pp_PvcsPutRevision, hArchive, ps_locker, ps_fileName, ps_workfileName, ps_revarg, ps_changeDescr, ps_fileDesc, ps_versionLabel, ps_groupName, ps_extAttribute, extAttrCount,
          putFlags);

      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_locker);
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(ps_workfileName);
      DllLib.freeCoTaskMem(ps_revarg);
      DllLib.freeCoTaskMem(ps_changeDescr);
      DllLib.freeCoTaskMem(ps_fileDesc);
      DllLib.freeCoTaskMem(ps_versionLabel);
      DllLib.freeCoTaskMem(ps_groupName);
      DllLib.freeCoTaskMem(ps_extAttribute);
    }
  }

  /**
   * The workfileName conversion runs before the try block. The native call writes up to
   * archiveNameLen bytes into ps_archive.
   */
  static int PvcsComputeArchiveName(String workfileName, StringBuffer archiveName, int archiveNameLen) {
    int ps_workfileName = 0;
    if (workfileName != null) {
      ps_workfileName = DllLib.stringToPtrAnsi(workfileName);
    }
    int ps_archive = DllLib.allocHGlobal(archiveNameLen);

    try {
      return DllLib.call(pp_PvcsComputeArchiveName, ps_workfileName, ps_archive, archiveNameLen);
    } finally {
      // Runs in finally, so archiveName receives whatever the buffer holds both when the call
      // returns and when it throws. This happens before the buffer is freed.
      DllLib.ptrToStringBufferAnsi(ps_archive, archiveName);
      DllLib.freeCoTaskMem(ps_workfileName);
      DllLib.freeHGlobal(ps_archive);
    }
  }

  /**
   * Null arguments become 0 pointers. All three copies are freed in finally.
   */
  static int PvcsUnLockRevision(int hArchive, String fileName, String revarg, String locker) {
    int ps_fileName = 0;
    int ps_revarg = 0;
    int ps_locker = 0;
    try {
      if (fileName != null) {
        ps_fileName = DllLib.stringToPtrAnsi(fileName);
      }
      if (revarg != null) {
        ps_revarg = DllLib.stringToPtrAnsi(revarg);
      }
      if (locker != null) {
        ps_locker = DllLib.stringToPtrAnsi(locker);
      }

      int ans = DllLib.call(pp_PvcsUnLockRevision, hArchive, ps_fileName, ps_revarg, ps_locker);

      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(ps_revarg);
      DllLib.freeCoTaskMem(ps_locker);
    }
  }

  /**
   * archInfoLen is a byte count. After the call, archInfoLen / 2 shorts are copied back. For
   * example, exists passes 1024 shorts as 2048 bytes, so all 1024 shorts are filled.
   */
  static int PvcsGetArchiveInfo(int hArchive, String fileName, short[] archInfo, int archInfoLen) {
    int ps_fileName = 0;
    int p_info = 0;
    try {
      if (fileName != null) {
        ps_fileName = DllLib.stringToPtrAnsi(fileName);
      }
      p_info = DllLib.allocCoTaskMem(archInfoLen);

      int ans = DllLib.call(pp_PvcsGetArchiveInfo, hArchive, ps_fileName, p_info, archInfoLen);
      // Halving converts bytes to shorts, so an odd archInfoLen drops its last byte.
      DllLib.copy(p_info, archInfo, 0, archInfoLen / 2);
      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(p_info);
    }
  }

  /**
   * The addresses of pLockCount and pLockInfo come from DllLib.getPointer, and the native function
   * writes through them. fillArray then copies the results back into the Java arrays. buflen is
   * passed unchanged.
   */
  static int PvcsGetLockInfo(int hArchive, String fileName, String revision, String lockers, int[] pLockCount, int[] pLockInfo, int buflen) {
    int ps_fileName = 0;
    int ps_revision = 0;
    int ps_lockers = 0;
    int p_info = 0;
    int p_count = 0;

    try {
      if (fileName != null) {
        ps_fileName = DllLib.stringToPtrAnsi(fileName);
      }
      if (revision != null) {
        ps_revision = DllLib.stringToPtrAnsi(revision);
      }
      if (lockers != null) {
        ps_lockers = DllLib.stringToPtrAnsi(lockers);
      }
      p_info = DllLib.getPointer(pLockInfo);
      p_count = DllLib.getPointer(pLockCount);

      int ans = DllLib.call(pp_PvcsGetLockInfo, hArchive, ps_fileName, ps_revision, ps_lockers, p_count, p_info, buflen);
      DllLib.fillArray(pLockCount, p_count);
      DllLib.fillArray(pLockInfo, p_info);
      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(ps_revision);
      DllLib.freeCoTaskMem(ps_lockers);
      DllLib.freeCoTaskMem(p_info);
      DllLib.freeCoTaskMem(p_count);
    }
  }

  /**
   * Same pattern as PvcsGetLockInfo. The count goes into a short array and the revision info into
   * a byte array. flags passes through unchanged.
   */
  static int PvcsGetRevisionInfo(int hArchive, String fileName, String revision, short[] pRevCount, byte[] pRevInfo, int flags) {
    int ps_fileName = 0;
    int ps_revision = 0;
    int p_info = 0;
    int p_count = 0;

    try {
      if (fileName != null) {
        ps_fileName = DllLib.stringToPtrAnsi(fileName);
      }
      if (revision != null) {
        ps_revision = DllLib.stringToPtrAnsi(revision);
      }
      p_info = DllLib.getPointer(pRevInfo);
      p_count = DllLib.getPointer(pRevCount);

      int ans = DllLib.call(pp_PvcsGetRevisionInfo, hArchive, ps_fileName, ps_revision, p_count, p_info, flags);
      DllLib.fillArray(pRevCount, p_count);
      DllLib.fillArray(pRevInfo, p_info);
      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(ps_revision);
      DllLib.freeCoTaskMem(p_info);
      DllLib.freeCoTaskMem(p_count);
    }
  }

  /**
   * Requires non-null fileName and revision and a resultBuf with at least 5 slots. It passes -1 as
   * the archive handle, a 2048-int scratch buffer with its element count, and the read-only open
   * flag. The native function writes five string addresses into single-element int arrays, and
   * each address is then read as an ANSI string into resultBuf slots 0 to 4.
   */
  static int PvcsGetRevisionInfo2(String fileName, String revision, String[] resultBuf) {
    Assert.isTrue(resultBuf.length >= 5, "The Result buffer in com.syrorio.des.impl.sourcecontrol.PVCSJDirect.PvcsGetRevisionInfo2 must be greater than 5 elements.");
    Assert.isNonNull(fileName, "The parameter fileName in com.syrorio.des.impl.sourcecontrol.PVCSJDirect.PvcsGetRevisionInfo2 must not be null.");
    Assert.isNonNull(revision, "The parameter revision in com.syrorio.des.impl.sourcecontrol.PVCSJDirect.PvcsGetRevisionInfo2 must not be null.");

    int[] author = new int[1];
    int[] versions = new int[1];
    int[] promoGroups = new int[1];
    int[] lockers = new int[1];
    int[] descr = new int[1];
    int[] result = new int[2048];

    int ps_fileName = 0;
    int ps_revision = 0;
    int p_author = 0;
    int p_versions = 0;
    int p_promoGroups = 0;
    int p_lockers = 0;
    int p_descr = 0;
    int p_resultBuf = 0;

    try {
      ps_fileName = DllLib.stringToPtrAnsi(fileName);
      ps_revision = DllLib.stringToPtrAnsi(revision);
      p_author = DllLib.getPointer(author);
      p_versions = DllLib.getPointer(versions);
      p_promoGroups = DllLib.getPointer(promoGroups);
      p_lockers = DllLib.getPointer(lockers);
      p_descr = DllLib.getPointer(descr);
      p_resultBuf = DllLib.getPointer(result);

      // The -1 handle is the same value exists passes to PvcsGetArchiveInfo. result.length is the
      // element count, 2048, not a byte size.
      int ans = DllLib.call(pp_PvcsGetRevisionInfo2, -1, ps_fileName, ps_revision, p_author, p_versions, p_promoGroups, p_lockers, p_descr, p_resultBuf, result.length, PVCS_OPEN_RDONLY );

      DllLib.fillArray(author, p_author);
      DllLib.fillArray(versions, p_versions);
      DllLib.fillArray(promoGroups, p_promoGroups);
      DllLib.fillArray(lockers, p_lockers);
      DllLib.fillArray(descr, p_descr);

      // Slot order is author, versions, promotion groups, lockers, description. Callers index
      // resultBuf by this order.
      resultBuf[0] = DllLib.ptrToStringAnsi(author[0]);
      resultBuf[1] = DllLib.ptrToStringAnsi(versions[0]);
      resultBuf[2] = DllLib.ptrToStringAnsi(promoGroups[0]);
      resultBuf[3] = DllLib.ptrToStringAnsi(lockers[0]);
      resultBuf[4] = DllLib.ptrToStringAnsi(descr[0]);

      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(ps_revision);
      DllLib.freeCoTaskMem(p_author);
      DllLib.freeCoTaskMem(p_versions);
      DllLib.freeCoTaskMem(p_promoGroups);
      DllLib.freeCoTaskMem(p_lockers);
      DllLib.freeCoTaskMem(p_descr);
      DllLib.freeCoTaskMem(p_resultBuf);
    }
  }

  /**
   * Opens fileName read-only. The native function fills 512-byte workfile and archive name buffers
   * and an archive handle. On status 0, the workfile name is stored in workfile[0] and the handle
   * is closed before returning.
   */
  static int PvcsOpenArchive(String fileName, String[] workfile) {
    Assert.isTrue(workfile.length >= 1, "The Result buffer in com.syrorio.des.impl.sourcecontrol.PVCSJDirect.PvcsOpenArchive must be greater than 1 element.");
    Assert.isNonNull(fileName, "The parameter fileName in com.syrorio.des.impl.sourcecontrol.PVCSJDirect.PvcsOpenArchive must not be null.");

    int ps_fileName = 0;
    int p_workfile = 0;
    int p_archive = 0;
    int p_hArchive = 0;

    byte[] bworkfile = new byte[512];
    byte[] bArchive = new byte[512];
    int[] ArchiveHandle = new int[1];

    try {
      if (fileName != null) {
        ps_fileName = DllLib.stringToPtrAnsi(fileName);
      }
      p_workfile = DllLib.getPointer(bworkfile);
      p_archive = DllLib.getPointer(bArchive);
      p_hArchive = DllLib.getPointer(ArchiveHandle);

      // Each buffer is passed with its length, 512, so the native function is told how much it may
      // write.
      int ans = DllLib.call(pp_PvcsOpenArchive, ps_fileName, p_workfile, bworkfile.length, p_archive, bArchive.length, PVCS_OPEN_RDONLY, p_hArchive);
      DllLib.fillArray(bworkfile, p_workfile);
      DllLib.fillArray(bArchive, p_archive);
      DllLib.fillArray(ArchiveHandle, p_hArchive);

      // A nonzero status returns before workfile[0] is set and before the close, so the caller's
      // slot keeps its previous value.
      if (ans != 0) {
        return ans;
      }

      // The name ends at the first NUL of the buffer.
      workfile[0] = DllLib.ptrToStringAnsi(p_workfile);
      // The close status is not checked. The method returns the open status, which is 0 here.
      PvcsCloseArchive(ArchiveHandle[0]);
      return ans;
    } finally {
      DllLib.freeCoTaskMem(ps_fileName);
      DllLib.freeCoTaskMem(p_workfile);
      DllLib.freeCoTaskMem(p_archive);
      DllLib.freeCoTaskMem(p_hArchive);
    }
  }

  /**
   * Probes an archive by asking for its info with handle -1 and a 2048-byte buffer. The info is
   * discarded, and only the native status is returned.
   */
  static int exists(String archive) throws Exception {
    short[] archInfo = new short[1024];
    return PvcsGetArchiveInfo(-1, archive, archInfo, archInfo.length * 2);
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so a failed lookup in the static
   * initializer surfaces as an Error.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Read-only open flag, value 0, passed by PvcsGetRevisionInfo2 and PvcsOpenArchive. As a
   * compile-time constant, it can be used above its declaration.
   */
  private static final int PVCS_OPEN_RDONLY = 0;
}
