/*
 * Gives the explorer one static entry point to its menus, strings and images, and forwards every
 * lookup to a single shared PvIC that getIC creates on first use. Callers choose an entry with the
 * int constants below. The first four select rows of the private m_menudata table. The run from 0
 * to 282 holds string ids for getString. The last group holds image numbers for getImage and
 * getImageTip. getMenu and getPopupMenu pass a row of m_menudata to the loader together with the
 * owner component, and the loader, not this class, reads the numbers in that row. No call order is
 * needed, since every method goes through getIC.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.gui.PvIC;

import java.awt.Component;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.PopupMenu;

/**
 * Access to the explorer's menus, strings and images.
 */
public class PvrResources
{

   /**
    * These are row indices into m_menudata, so they must stay 0 through 3 and follow the row order
    * of that table. getMenu always reads row 0, and getPopupMenu reads whichever row its menuID
    * names. Adding a popup therefore means adding a constant here and a row at the same position
    * in the table.
    */
   public static final int MENU_BAR_INDEX                           = 0;
   /**
    * Row 1 is the first popup row. getPopupMenu passes this same value again as the loader's
    * second argument, so the row index also serves as the id the loader receives.
    */
   public static final int RIGHT_CLICK_POPUP                        = 1;
   public static final int RIGHT_CLICK_POPUP_MEDIA                  = 2;
   /**
    * Row 3 is the last row in the table. Any larger menuID indexes past the end of m_menudata.
    */
   public static final int RIGHT_CLICK_POPUP_OBJECTS                = 3;

   /**
    * String ids start here at 0 and run without gaps up to 282, one per constant in declaration
    * order. getString passes the int through unchanged, so the value decides which text comes back
    * and the name has no effect. Inserting an id in the middle would change the text that every
    * later constant fetches.
    */
   public static final int STR_EXPLORER_TITLE                       = 0;
   public static final int STR_ABOUT_TITLE                          = 1;
   public static final int STR_DATABASE                             = 2;
   public static final int STR_SC_ERROR                             = 3;
   /**
    * Ids 4 through 16 form one unbroken run for the table-list change messages, with the
    * invalid-name, pattern, deletion and addition variants kept next to each other.
    */
   public static final int STR_MODIFY_TABLE_LIST_WITH_INVALID       = 4;
   public static final int STR_MODIFIED_TABLE_LIST_SUCCESS          = 5;
   public static final int STR_MODIFY_TABLE_LIST_INVALID_NAMES      = 6;
   public static final int STR_MODIFY_TABLE_LIST_UNRESOLVED_PATTERNS = 7;
   public static final int STR_MODIFY_TABLE_LIST_DELETIONS_NAMES    = 8;
   public static final int STR_MODIFY_TABLE_LIST_DELETIONS_PATTERNS = 9;
   public static final int STR_MODIFY_TABLE_LIST_ADDITIONS_NAMES    = 10;
   public static final int STR_MODIFY_TABLE_LIST_ADDITIONS_PATTERNS = 11;
   public static final int STR_ANALYZING_TABLE_LIST_CHANGES         = 12;
   public static final int STR_SAVING_TABLE_LIST_CHANGES            = 13;
   public static final int STR_MODIFY_TABLE_LIST_NO_CHANGES         = 14;
   public static final int STR_MODIFY_TABLE_LIST_STATUS_ALL_USED    = 15;
   public static final int STR_MODIFY_TABLE_LIST_STATUS_SUBSET_USED = 16;
   /**
    * The source-control action strings follow from 19 to 23. The progress and result strings for
    * those actions follow from 24 to 35.
    */
   public static final int STR_ENTER_SERVER_NAME                    = 17;
   public static final int STR_LAUNCH_DESIGNER                      = 18;
   public static final int STR_CHECKOUT_FROM_SOURCECONTROL          = 19;
   public static final int STR_CHECKIN_FROM_SOURCECONTROL           = 20;
   public static final int STR_GET_FROM_SOURCECONTROL               = 21;
   public static final int STR_HISTORY_FROM_SOURCECONTROL           = 22;
   public static final int STR_UNDOCHECKOUT_FROM_SOURCECONTROL      = 23;
   public static final int STR_GETTING                              = 24;
   public static final int STR_SC_OPERATIONCANCELLED                = 25;
   public static final int STR_GETTING_CONTENTS                     = 26;
   public static final int STR_GOT                                  = 27;
   public static final int STR_CREATING                             = 28;
   public static final int STR_CREATED                              = 29;
   public static final int STR_SC_SUCCESSFUL                        = 30;
   public static final int STR_CHECKING_OUT                         = 31;
   public static final int STR_CHECKING_IN                          = 32;
   public static final int STR_UNDO_CHECKING_OUT                    = 33;
   public static final int STR_SC_NOT_SUCCESSFUL                    = 34;
   public static final int STR_SC_USER_CANCELLED                    = 35;
   /**
    * Ids 59 through 66 use both the ERR_ and DELETE_ prefixes, but they continue the same count as
    * the STR_ constants. A prefix does not mark a separate number space, and each id is still
    * fetched with getString.
    */
   public static final int STR_BROWSER_REDIRECT_HTML                = 36;
   public static final int STR_FORM                                 = 37;
   public static final int STR_VIEW                                 = 38;
   public static final int STR_PAGE                                 = 39;
   public static final int STR_AGENT                                = 40;
   public static final int STR_GENERAL_OBJECT                       = 41;
   public static final int STR_TABLE                                = 42;
   public static final int STR_NO_SELECTION                         = 43;
   public static final int STR_APP_OBJECT                           = 44;
   public static final int STR_PACKAGE                              = 45;
   public static final int STR_DIRECTORY                            = 46;
   public static final int STR_JAR                                  = 47;
   public static final int STR_IMPORTED_JAR                         = 48;
   public static final int STR_DEPLOYED_CAR                         = 49;
   public static final int STR_AG_EJB_JAR                           = 50;
   public static final int STR_EJB_DEPLOYMENT_JAR                   = 51;
   public static final int STR_IMPORTED_EJB_JAR                     = 52;
   public static final int STR_EJB_REMOTE_JAR                       = 53;
   public static final int STR_IMPORTED_JSP_JAR                     = 54;
   public static final int STR_IMAGE                                = 55;
   public static final int STR_SOUND                                = 56;
   public static final int STR_JAVA_BEAN                            = 57;
   public static final int STR_PREFERENCES_TITLE                    = 58;
   /**
    * The ERR_ prefix starts here at 59, one past STR_PREFERENCES_TITLE at 58, and the numbering
    * does not restart.
    */
   public static final int ERR_SINGLE_INSTANCE                      = 59;
   public static final int ERR_REREGISTER_WEBBASE                   = 60;
   public static final int DELETE_CONFIRMATION_DIALOG_TITLE         = 61;
   public static final int DELETE_SERVER_CONFIRMATION               = 62;
   public static final int DELETE_DATABASE_CONFIRMATION             = 63;
   public static final int DELETE_CAPTION                           = 64;
   public static final int ERROR_DELETE_NO_AUTH                     = 65;
   public static final int DELETE_NONE_DELETABLE                    = 66;
   public static final int DELETE_NONE_DELETABLE_MEDIA              = 67;
   public static final int CONFIRM_DELETE_SOME_DELETABLE            = 68;
   public static final int CONFIRM_DELETE_SOME_DELETABLE_MEDIA      = 69;
   public static final int ERR_DELETE_SERVER                        = 70;
   public static final int ERR_DELETE_DATABASE                      = 71;
   public static final int ERR_NEW_SERVER                           = 72;
   public static final int ERR_LOGIN                                = 73;
   public static final int ERR_LOGOUT                               = 74;
   public static final int ERR_SAVE_PREFS                           = 75;
   public static final int ERR_LOAD_PREFS                           = 76;
   public static final int ERR_INSERT_NEW                           = 77;
   public static final int ERR_SERVER_NO_RESPONSE                   = 78;
   public static final int ERR_SERVER_RETURNED_ERROR                = 79;
   public static final int ERR_IMPORT                               = 80;
   public static final int ERR_NOT_A_JAR                            = 81;
   public static final int ERR_OPENING_JAR                          = 82;
   public static final int CONFIRM_DELETE_RIGHT_PANE                = 83;
   public static final int CONFIRM_DELETE_RIGHT_PANE_TABLES         = 84;
   public static final int CONFIRM_UNDO_CHECKOUT                    = 85;
   public static final int CONFIRM_DELETE_CHECKED_OUT_FILES         = 86;
   public static final int ERR_DELETE_RIGHT_PANE                    = 87;
   public static final int ERR_RUNNING_BROWSER                      = 88;
   public static final int ERR_NO_BROWSER                           = 89;
   public static final int ERR_NO_BROWSER_TITLE                     = 90;
   public static final int ERR_LAUNCHING_SILVERCLIENT               = 91;
   public static final int ERR_NO_OBJECTS_SELECTED                  = 92;
   public static final int ERR_HELP_FILE_NOT_FOUND                  = 93;
   public static final int ERR_ACCESSING_HELP                       = 94;
   public static final int ERR_DELETE                               = 95;
   public static final int ERR_EXPANDING_DIRECTORY                  = 96;
   /**
    * Ids 97 through 104 are the labels for security kinds and user and group lists, still inside
    * the one string sequence.
    */
   public static final int SILVER_SECURITY_STRING                   = 97;
   public static final int NT_SECURITY_STRING                       = 98;
   public static final int LDAP_SECURITY_STRING                     = 99;
   public static final int NISPLUS_SECURITY_STRING                  = 100;
   public static final int CERTIFICATE_SECURITY_STRING              = 101;
   public static final int USERS_STRING                             = 102;
   public static final int GROUPS_STRING                            = 103;
   public static final int WORLD_GROUP_STRING                       = 104;
   public static final int ERR_NO_TABLE_LIST                        = 105;
   public static final int ERR_ADMINISTRATION_DIALOG                = 106;
   /**
    * Ids 107 through 117 cover the publish flow: the dialog title, the warnings, the cancel,
    * choice and duplicate messages, success and the errors.
    */
   public static final int STR_PUBLISH_DIALOG_TITLE                 = 107;
   public static final int STR_PUBLISH_WARNING_MESSAGE              = 108;
   public static final int STR_PUBLISH_WARNING_MESSAGE_SC           = 109;
   public static final int STR_PUBLISH_TABLE_CHANGES                = 110;
   public static final int STR_PUBLISH_CANCELED                     = 111;
   public static final int STR_PUBLISH_CHOOSE_WEBBASES              = 112;
   public static final int STR_PUBLISH_DUPLICATE_WEBBASES           = 113;
   public static final int STR_PUBLISH_SUCCESS                      = 114;
   public static final int ERR_PUBLISH                              = 115;
   public static final int ERR_PUBLISH_DIALOG                       = 116;
   public static final int ERR_PUBLISH_COPYING                      = 117;
   /**
    * The shutdown strings run from 118 to 122, between the publish and server-choice groups.
    */
   public static final int STR_SHUTDOWN_DIALOG_TITLE                = 118;
   public static final int STR_SHUTDOWN                             = 119;
   public static final int STR_RESTART                              = 120;
   public static final int ERR_SHUTDOWN                             = 121;
   public static final int ERR_SHUTDOWN_DIALOG                      = 122;
   public static final int STR_CHOOSE_SERVER                        = 123;
   public static final int STR_MANAGE_SERVER                        = 124;
   public static final int STR_RUN_WEBBASE                          = 125;
   public static final int STR_INSPECTOR                            = 126;
   public static final int STR_PUBLISH                              = 127;
   public static final int STR_GOTO_SILVERSTREAM                    = 128;
   public static final int STR_URL_SILVERSTREAM                     = 129;
   public static final int STR_URL_TECH_SUPPORT                     = 130;
   public static final int STR_URL_PRODUCT_UPDATES                  = 131;
   public static final int STR_GOTO_HELP                            = 132;
   public static final int WARNING_DELETING_BEAN                    = 133;
   public static final int WARNING_DELETING_BEANS                   = 134;
   public static final int STR_PUBLISH_EMPTY_SELECTION              = 135;
   /**
    * Ids 136 and 137 label the source-control menu items. They are fetched through getString like
    * any other id.
    */
   public static final int STR_MENU_ADD_TO_SOURCE_CONTROL           = 136;
   public static final int STR_MENU_REMOVE_FROM_SOURCE_CONTROL      = 137;
   public static final int STR_NEW_PACKAGE_TITLE                    = 138;
   public static final int ERR_NEW_PACKAGE                          = 139;
   public static final int ERR_CREATE_TOOLBAR                       = 140;
   public static final int STR_JAR_BUILDER_DIALOG_TITLE             = 141;
   public static final int STR_JAR_EDITOR_DIALOG_TITLE              = 142;
   public static final int ERR_JAR_BUILDER                          = 143;
   public static final int ERR_EJB_JAR_UPLOAD                       = 144;
   public static final int ERR_NO_EJBS                              = 145;
   public static final int ERR_JAR_EDIT                             = 146;
   public static final int ERR_EJB_JAR_INTROSPECTION                = 147;
   public static final int STR_JAR_BUILDER_EMPTY_SELECTION          = 148;
   public static final int STR_JAR_BUILDER_WARNING_MESSAGE          = 149;
   public static final int STR_JAR_BUILDER_EMPTY_JAR_NAME           = 150;
   public static final int STR_JAR_BUILDER_NO_MFENTRIES             = 151;
   public static final int STR_ACTION_BUILD_MANIFEST                = 152;
   public static final int STR_ACTION_BUIID_JAR                     = 153;
   /**
    * Ids 154 through 167 hold the attribute and manifest-entry validation messages used around the
    * jar builder.
    */
   public static final int TITLE_SPECIFYATTRIBUTE                   = 154;
   public static final int ERR_SPECIFYATTRIBUTE_NO_NAME             = 155;
   public static final int ERR_SPECIFYATTRIBUTE_NO_VALUE            = 156;
   public static final int ERR_MF_ENTRY_ILLEGAL_ATTR_VALUE          = 157;
   public static final int ERR_MF_ENTRY_ILLEGAL_ATTR_VALUE_SEL      = 158;
   public static final int ERR_MF_ENTRY_ATTR_NOT_ALLOWED            = 159;
   public static final int ERR_CANT_DELETE_MF_VERSION               = 160;
   public static final int ERR_CANT_MODIFY_MF_VERSION               = 161;
   public static final int ERR_MF_ATTR_ALREADY_SET                  = 162;
   public static final int STR_MANIFEST_WARNINGS                    = 163;
   public static final int STR_MF_ADDITIONAL_ENTRY                  = 164;
   public static final int ERR_JAR_NO_FILES                         = 165;
   public static final int ERR_JAR_DELETE                           = 166;
   public static final int ERR_JAR_AMBIGUOUS_MANIFEST               = 167;
   public static final int STR_CONFIRM_JAR_SAVE                     = 168;
   public static final int STR_JAR_SUCCESS                          = 169;
   public static final int STR_EJB_JAR_UPLOAD_SUCCESS               = 170;
   public static final int STR_EJB_JAR_UPLOAD_ERROR                 = 171;
   public static final int STR_JAR_REBUILDING                       = 172;
   public static final int STR_VALIDATION_HEADING                   = 173;
   public static final int STR_JAR_ERRORS                           = 174;
   public static final int ERR_JAR_REBUILD                          = 175;
   public static final int STR_JAR_WARNINGS_GENERATED               = 176;
   public static final int STR_MEDIA_OBJECT_SUCCESS                 = 177;
   public static final int STR_MEDIA_OBJECT_EXISTS                  = 178;
   public static final int STR_JAR_EXISTS                           = 179;
   public static final int STR_UPLOADING_MEDIA_OBJECT               = 180;
   public static final int STR_UPLOADING_JAR                        = 181;
   public static final int STR_SAVE_MEDIA_SUCCESS                   = 182;
   public static final int ERR_MEDIA_SAVETODISK                     = 183;
   /**
    * Ids 184 through 190 are dialog captions. WARNING_CAPTION (184) and WARN_CAPTION (205) are
    * separate ids and can return different text.
    */
   public static final int WARNING_CAPTION                          = 184;
   public static final int WARNINGS_CAPTION                         = 185;
   public static final int CONFIRMATION_CAPTION                     = 186;
   public static final int UPLOAD_EJB_JAR_CAPTION                   = 187;
   public static final int UPLOAD_MEDIA_FILE_CAPTION                = 188;
   public static final int UPLOAD_JAR_CAPTION                       = 189;
   public static final int SAVE_MEDIA_FILE_CAPTION                  = 190;
   public static final int WARNING_CANT_EDIT_IMPORTED_JAR           = 191;
   public static final int WARNING_IS_READ_ONLY                     = 192;
   public static final int ERR_INVALID_TEMP_DIR_NAME                = 193;
   public static final int WRN_NON_EXISTANT_TEMP_DIR                = 194;
   public static final int ERR_INVALID_COMPILER_DIR_NAME            = 195;
   public static final int ERR_INVALID_EXTERNAL_EDITOR              = 196;
   public static final int ERR_INVALID_BROWSER_FILE_NAME            = 197;
   public static final int ERR_INVALID_LOG_FILE_NAME                = 198;
   public static final int STR_CONFIRM_LOGFILE_PARENT_CREATE        = 199;
   public static final int ERR_CREATE_DIRECTORY                     = 200;
   public static final int ERR_CREATE_FILE                          = 201;
   public static final int STR_RESTART_FOR_LOG_CHANGES              = 202;
   public static final int ERR_LOG_FILE_PARENT_IS_FILE              = 203;
   public static final int ERROR_CAPTION                            = 204;
   public static final int WARN_CAPTION                             = 205;
   public static final int STR_STARTING_SMC                         = 206;
   public static final int ERR_IMPORT_OBJECT                        = 207;
   public static final int STR_IDL_STATUS                           = 208;
   public static final int TITLE_TABLE_LIST                         = 209;
   public static final int TITLE_TABLE_LIST_CHANGES                 = 210;
   public static final int ERR_NO_URL_SELECTED                      = 211;
   /**
    * The tooltip strings start at 212. RunTooltip, for example, is 214 and is fetched with
    * getString. These are not the numbers that getImageTip takes, even though both are tooltips.
    */
   public static final int NewTooltip                               = 212;
   public static final int DesignTooltip                            = 213;
   public static final int RunTooltip                               = 214;
   public static final int InspectorTooltip                         = 215;
   public static final int RelationshipTooltip                      = 216;
   public static final int ModifyTableListTooltip                   = 217;
   public static final int GetTooltip                               = 218;
   public static final int CheckoutTooltip                          = 219;
   public static final int CheckinTooltip                           = 220;
   public static final int UndoCheckoutTooltip                      = 221;
   public static final int HistoryTooltip                           = 222;
   /**
    * Ids 223 through 240 name the new, get, upload and create actions by class-style names, but
    * they are plain string ids in the same sequence.
    */
   public static final int NewPackage                               = 223;
   public static final int NewInterface                             = 224;
   public static final int NewObject                                = 225;
   public static final int NewCorbaIDL                              = 226;
   public static final int NewImportedObj                           = 227;
   public static final int NewDeploymentDesc                        = 228;
   public static final int NewEJB                                   = 229;
   public static final int NewPage                                  = 230;
   public static final int NewFrameSet                              = 231;
   public static final int GetSelected                              = 232;
   public static final int GetDirectory                             = 233;
   public static final int GetDatabase                              = 234;
   public static final int GetAdvanced                              = 235;
   public static final int UploadMediaObject                        = 236;
   public static final int UploadJar                                = 237;
   public static final int CreateJar                                = 238;
   public static final int UploadEJBJar                             = 239;
   public static final int CreateEJBJar                             = 240;
   /**
    * Ids 241 through 246 label the database driver choices, from 241 up to the generic choice at
    * 246.
    */
   public static final int STR_SQL_ANYWHERE                         = 241;
   public static final int STR_ADAPTIVE_SERVER_ANYWHERE             = 242;
   public static final int STR_SS_ODBC_BRIDGE                       = 243;
   public static final int STR_SS_ORACLE_JDBC_DRIVER                = 244;
   public static final int STR_SS_ORACLE8_JDBC_DRIVER               = 245;
   public static final int STR_OTHER_JDBC_DRIVER                    = 246;
   /**
    * Ids 247 through 250 are the package-name validation errors, ordered as ends-with-dot,
    * consecutive dots, blank and invalid.
    */
   public static final int ERROR_ENDS_WITH_DOT                      = 247;
   public static final int ERROR_CONSECUTIVE_DOTS                   = 248;
   public static final int ERROR_NAME_IS_BLANK                      = 249;
   public static final int ERROR_INVALID_PACKAGE                    = 250;
   public static final int STR_DEPLOY_CAPTION                       = 251;
   public static final int STR_DEPLOY_HEADING                       = 252;
   public static final int STR_DEPLOY_PROMPT_LONG                   = 253;
   public static final int STR_DEPLOY_PROMPT_SHORT                  = 254;
   public static final int STR_DEPLOYING_EJB                        = 255;
   public static final int STR_VALIDATING_EJB                       = 256;
   public static final int QUERY_OVERWRITE_EJB                      = 257;
   public static final int STR_VALIDATE_CAPTION                     = 258;
   public static final int STR_MAKE_DEFAULT_WEBBASE_PAGE            = 259;
   public static final int STR_MAKE_DEFAULT_WEBBASE_PAGE_MULTI      = 260;
   public static final int STR_MAKE_DEFAULT_HOST_PAGE               = 261;
   public static final int STR_MAKE_DEFAULT_HOST_PAGE_MULTI         = 262;
   public static final int STR_DEFAULT_WEBBASE_PAGE                 = 263;
   public static final int STR_DEFAULT_HOST_PAGE                    = 264;
   public static final int STR_HOST_DEFAULT_NOTE                    = 265;
   public static final int STR_WEBBASE_DEFAULT_NOTE                 = 266;
   public static final int ERR_SET_DEFAULT_URL                      = 267;
   public static final int STR_DOWNLOADING_ITEM                     = 268;
   public static final int STR_LAUNCHING_ITEM                       = 269;
   public static final int STR_CREATE_ITEM                          = 270;
   public static final int ERROR_INSUFFICIENT_PERMISSIONS           = 271;
   public static final int ERR_IMPORT_ONLY_JAVA                     = 272;
   public static final int STR_IMPORT_SOURCE_COMPLETE               = 273;
   public static final int PKG_CREATION_SUCCEEDED                   = 274;
   public static final int ERROR_PKG_EXISTS_AS_OBJECT               = 275;
   public static final int WARNING_CANT_EDIT_DEPLOYED_OBJ           = 276;
   public static final int WARNING_OLD_FORMAT_DEPLOYED_JAR          = 277;
   public static final int WARNING_OLD_DEPLOYED_JAR_HAS_CHANGED     = 278;
   public static final int UPLOAD_SUCCESSFUL                        = 279;
   /**
    * CreateWar sits at 280 among the warnings rather than with CreateJar at 238, because ids
    * follow declaration order and not topic.
    */
   public static final int CreateWar                                = 280;
   public static final int WARNING_CANT_DELETE_DEPLOYED_EAR_OBJ     = 281;
   /**
    * This is the last string id, 282. A new string constant would take 283 unless the resources
    * behind the loader number it differently.
    */
   public static final int WARNING_IDL_MUST_BE_IN_PACKAGE            = 282;
   /**
    * Image numbers start here. They are passed to getImage and getImageTip, not getString, and
    * they are listed out of order. Across 1 to 32, no constant uses 3, 18, 25 or 29. The values
    * overlap the string ids, for example Splash 1 equals STR_ABOUT_TITLE 1, so only the method
    * called tells them apart.
    */
   public static final int PopupDatabase                            = 21;
   public static final int GetButton                                = 14;
   /**
    * Icon is 2 and Splash is 1. These are the two lowest image numbers, and no constant here uses
    * 0.
    */
   public static final int Icon                                     = 2;
   public static final int PopupSelected                            = 19;
   public static final int NewUserButton                            = 8;
   public static final int ModifyTableListButton                    = 17;
   public static final int UndoCheckoutButton                       = 13;
   public static final int AddUsersToGroupButton                    = 10;
   /**
    * The toolbar buttons use the block from 4 to 17 in the order New, Design, Inspector, Run, the
    * user and group buttons, the source-control buttons, Relationship and ModifyTableList.
    */
   public static final int NewButton                                = 4;
   public static final int HistoryButton                            = 15;
   public static final int CheckinButton                            = 12;
   /**
    * SPLASH_MODIFIED_FFH is 24, directly after SERVER_CONSOLE_ICON at 23 and before the gap at 25.
    */
   public static final int SPLASH_MODIFIED_FFH                      = 24;
   public static final int RelationshipButton                       = 16;
   public static final int NewGroupButton                           = 9;
   public static final int CheckoutButton                           = 11;
   public static final int DesignButton                             = 5;
   public static final int SERVER_CONSOLE_ICON                      = 23;
   /**
    * The popup images take 19 to 22: PopupSelected 19, PopupDirectory 20, PopupDatabase 21 and
    * PopupAdvanced 22.
    */
   public static final int PopupAdvanced                            = 22;
   public static final int RunButton                                = 7;
   public static final int Splash                                   = 1;
   public static final int PopupDirectory                           = 20;
   /**
    * The SPLASH_FFH_F constants are not a simple offset. F1 to F3 are 26 to 28, but F4 jumps to 30
    * because 29 is skipped, so 25 + n gives the right number only for F1 through F3.
    */
   public static final int SPLASH_FFH_F6                            = 32;
   public static final int InspectorButton                          = 6;
   public static final int SPLASH_FFH_F5                            = 31;
   public static final int SPLASH_FFH_F4                            = 30;
   public static final int SPLASH_FFH_F3                            = 28;
   public static final int SPLASH_FFH_F2                            = 27;
   public static final int SPLASH_FFH_F1                            = 26;

   // indexed by MENU_BAR_INDEX and the RIGHT_CLICK_POPUP* constants
   private static final int[][] m_menudata = {
      // MENU_BAR_INDEX
      { -1, 333, 0, 337, 0, -3,
            -1, 360, 0, 361, 0, 362, 0, -2,
            -3,
            368, 0,
            -3,
            335, 0, 344, 0, 345, 0, 336, 0, 342, 0,
            -3,
            126, 0,
            -2,
            -1, 115, 2032,
            -3,
            340, 0,
            -2,
            -1, 322, 1856,
            343, 0, 365, 0, 325, 0, 328, 1872,
            -2,
            -1, 346, 0, 347, 0,
            -3,
            -1, 348, 0, 349, 0, 350, 0, 351, 0,
            -2,
            353, 0, 352, 0, 354, 0, 355, 0,
            -2,
            -4,
            -1, 160, 0, 161, 0, 363, 0, 364, 0,
            -2,
            -5 },

      // RIGHT_CLICK_POPUP
      { 322, 0,
         -3,
         348, 0, 353, 0, 352, 0, 354, 0, 355, 0,
         -3,
         115, 0, 360, 0,
         -2 },

      // RIGHT_CLICK_POPUP_MEDIA
      { 322, 0, 359, 0, 115, 0,
         -3,
         348, 0, 353, 0, 352, 0, 354, 0, 355, 0,
         -3,
         368, 0, 369, 0,
         -3,
         358, 0,
         -2 },

      // RIGHT_CLICK_POPUP_OBJECTS
      { 322, 0, 115, 0,
         -3,
         348, 0, 353, 0, 352, 0, 354, 0, 355, 0, 360, 0,
         -2 }
   };

   /**
    * The shared loader is null until the first getIC call creates it. Every public method reads it
    * only through getIC, so none of them sees the null.
    */
   private static PvIC m_IC;

   /**
    * Builds the window's menu bar from row 0 of m_menudata. owner and windowsubmenu are passed
    * through untouched. The second argument, 0, is the same index used to pick the row, matching
    * what getPopupMenu passes for its rows.
    */
   public static MenuBar getMenu( Component owner, Menu windowsubmenu )
   {
      // Row 0 is the longest row and the only one given to loadMenuBar. Its values, including the
      // negative ones, are read entirely by the loader, so any edit to the row has to suit that
      // loader.
      return getIC().loadMenuBar( m_menudata[0], 0, owner, windowsubmenu );
   }

   /**
    * Returns the popup for a row index such as RIGHT_CLICK_POPUP_MEDIA. That index reads row 2 of
    * m_menudata and also passes 2 as the loader's id. Passing MENU_BAR_INDEX would hand the
    * menu-bar row to loadPopupMenu, since no check separates the rows.
    */
   public static PopupMenu getPopupMenu( Component owner, int menuID )
   {
      // getIC runs first because it supplies the receiver. A menuID below 0 or above 3 then throws
      // ArrayIndexOutOfBoundsException while the row is indexed, before loadPopupMenu is called.
      return getIC().loadPopupMenu( m_menudata[menuID], menuID, owner );
   }

   /**
    * Passes the id straight to the shared loader with no range check here, so any int reaches it
    * unchanged, including an image number used by mistake.
    */
   public static String getString( int id )
   {
      // Whatever the loader returns for an id it does not know is returned unchanged to the
      // caller.
      return getIC().getString( id );
   }

   /**
    * Takes an image number from the last group of constants, which spans 1 to 32, not a string id.
    * The value is passed to the loader as it is.
    */
   public static Image getImage( int num )
   {
      // Each call goes back to the loader. This class keeps no images of its own.
      return getIC().getImage( num );
   }

   /**
    * Uses the same number space as getImage, so for RunButton the value 7 is passed both for its
    * picture and for its tip.
    */
   public static String getImageTip( int num )
   {
      // The tip comes from the loader, keyed only by the image number. It is unrelated to the
      // string ids of the *Tooltip constants.
      return getIC().getImageTip( num );
   }

   /**
    * Creates the loader lazily, on the first call from any method above, and returns the same
    * instance afterwards. The method is public, so other classes can also reach the loader
    * directly.
    */
   static public PvIC getIC()
   {
      // This null check alone decides when the loader is created. Nothing in this class sets m_IC
      // back to null, so it is built only once here.
      if (null == m_IC)
      {
         // Both arguments are fixed strings passed exactly as written. The first is a package path
         // marked as the graphics location, and the second is marked as the resources name.
         m_IC = new PvIC(
            "com/syrorio/des/ui/explorer/",  // graphics
            "PvrResources%1.123"
            );  // resources
      }
      // Every menu, string, image and tip lookup in this class returns through this reference.
      return m_IC;
   }
}
