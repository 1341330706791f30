/*
 * Gives static access to the localized strings, images, image tips and resource data streams of
 * this GUI package, all through one lazily created PvIC instance. Each lookup method first calls
 * getIC, which builds the PvIC on first use and returns the same cached object afterwards, and
 * then forwards its argument to the matching PvIC method. Strings are selected by the consecutive
 * integer ids in the first constant block. Images and image tips are selected by the ids in the
 * second block. Data streams are selected by file name rather than id. The two id blocks reuse
 * some of the same numbers, so a constant only has meaning together with the lookup method it is
 * passed to.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.gui.PvIC;

import java.awt.Image;
import java.io.InputStream;

/**
 * Holds only static members, so callers never need an instance; every resource request goes
 * through the single PvIC held in m_IC.
 */
public class GuiWebBaseResources
{
	/**
	 * Resolves a text resource by forwarding nId unchanged to PvIC.getString on the shared
	 * instance. The id is meant to come from the string block (ERR_OPEN_OBJECT through
	 * ERROR_LINENOTINCLASS, values 0 to 86). Passing an image constant such as AgEJBDeployedObject
	 * (64) instead would return the string stored at 64, STR_RUNNING_PAGE, because both blocks
	 * share that number.
	 */
	public static String getString(int nId) 
	{
		return getIC().getString(nId);
	}

	
	/**
	 * Forwards nId to PvIC.getImage on the shared instance. The id should be taken from the image
	 * block starting with Find_u; the string constants are not image ids even where the numbers
	 * coincide.
	 */
	public static Image 	getImage(int nId)
	{
		return getIC().getImage(nId);
	}

	/**
	 * Uses the same image id as getImage, so the tip and the picture for one constant stay paired,
	 * but it asks PvIC.getImageTip for the text that goes with that image.
	 */
	public static String 	getImageTip(int nId)
	{
		return getIC().getImageTip(nId);
	}

	/**
	 * Unlike the other lookups this takes a file name, not a numeric id, and forwards it to
	 * PvIC.getRsrcDataStream. Any closing of the returned stream is left to the caller.
	 */
	public static InputStream getDataStream(String fileName)
	{
		return getIC().getRsrcDataStream(fileName);
	}

	/**
	 * String ids are numbered from 0 in declaration order with no gaps, ending at 86. A new string
	 * constant would take the next free value, 87, and the id is passed through getString
	 * unchanged to the lookup.
	 */
	public static final int ERR_OPEN_OBJECT = 0;
	public static final int EXPR_TITLE = 1;
	public static final int EXPR_OK = 2;
	public static final int EXPR_NOT_OK = 3;
	public static final int EXPR_MUST_BE_STRING = 4;
	public static final int EXPR_MUST_BE_BOOLEAN = 5;
	public static final int EXPR_MUST_USE_ONE_AGGREGATE_SOURCE = 6;
	/**
	 * The ERR_, ERROR_ and STR_ prefixes are only a naming pattern; all constants in this block
	 * are used the same way, as arguments to getString.
	 */
	public static final int ERR_DELETING_URL = 7;
	public static final int ERR_MOVING = 8;
	public static final int ERR_CREATE_FIELD_LIST = 9;
	public static final int ERR_CANT_CREATE_FIELD_SOURCE_LIST = 10;
	public static final int STR_ENTITIES = 11;
	public static final int STR_SERVER = 12;
	public static final int STR_WEBBASE = 13;
	public static final int STR_DATA = 14;
	public static final int STR_TABLES = 15;
	public static final int STR_FORMS = 16;
	public static final int STR_VIEWS = 17;
	public static final int STR_MEDIA = 18;
	public static final int STR_MEDIA_ONLY = 19;
	public static final int STR_OBJECTS = 20;
	public static final int STR_PAGES = 21;
	public static final int STR_GENERAL = 22;
	public static final int STR_IMAGES = 23;
	public static final int STR_JARS = 24;
	public static final int STR_JAVA_BEANS = 25;
	public static final int STR_SOUNDS = 26;
	/**
	 * The STR_WIZARD_ constants form a consecutive run from 29 to 57, separate from the general
	 * strings before and after them in this block.
	 */
	public static final int STR_FIELDSOURCE_TITLE = 27;
	public static final int STR_GALLERY_TITLE = 28;
	public static final int STR_WIZARD_ERROR_TITLE = 29;
	public static final int CANT_FIND_STYLES = 30;
	public static final int STR_WIZARD_STYLE_NOT_SELECTED = 31;
	public static final int STR_WIZARD_TABLE_NOT_SELECTED = 32;
	public static final int STR_WIZARD_DSO_NO_FIELDS = 33;
	public static final int STR_WIZARD_FIELDS_NOT_SELECTED = 34;
	public static final int STR_WIZARD_TABLE_PROMPT = 35;
	public static final int STR_WIZARD_TABLE_OR_DSO_PROMPT = 36;
	public static final int STR_WIZARD_STYLE_PROMPT = 37;
	public static final int STR_WIZARD_FIELDS_PROMPT = 38;
	public static final int STR_WIZARD_FIELDS_PROMPT_DSO = 39;
	public static final int STR_WIZARD_PAGE_SENTENCE_SUFFIX = 40;
	public static final int STR_WIZARD_NAME_NOT_UNIQUE = 41;
	public static final int STR_WIZARD_NAME_TEXT = 42;
	public static final int STR_WIZARD_FORM_LEVEL = 43;
	public static final int STR_WIZARD_VIEW_LEVEL = 44;
	public static final int STR_WIZARD_SUBVIEW_LEVEL = 45;
	public static final int STR_WIZARD_SUBBAND_LEVEL = 46;
	public static final int STR_WIZARD_SUMMARY = 47;
	public static final int STR_WIZARD_SUMMARY_SUBVIEW = 48;
	public static final int STR_WIZARD_SUMMARY_MULTIPLE_SUBVIEWS = 49;
	public static final int STR_WIZARD_SUMMARY_SUBVIEW_SEPARATOR = 50;
	public static final int STR_WIZARD_SUMMARY_AND_SEPARATOR = 51;
	public static final int STR_WIZARD_READ_ONLY_TABLE = 52;
	public static final int STR_WIZARD_READ_ONLY_DSO = 53;
	public static final int STR_WIZARD_READ_ONLY_REQUIRED = 54;
	public static final int STR_WIZARD_READ_ONLY_KEY = 55;
	public static final int STR_WIZARD_INITIAL_MODE_PROMPT = 56;
	public static final int STR_WIZARD_INITIAL_MODE_HINT = 57;
	public static final int WARNING_CAPTION = 58;
	public static final int CONFIRM_DELETE_PACKAGE = 59;
	/**
	 * The show and hide menu entries for the gallery and the toolbar sit on adjacent ids (60/61
	 * and 62/63).
	 */
	public static final int STR_MENU_SHOWGALLERY = 60;
	public static final int STR_MENU_HIDEGALLERY = 61;
	public static final int STR_MENU_SHOWTOOLBAR = 62;
	public static final int STR_MENU_HIDETOOLBAR = 63;
	public static final int STR_RUNNING_PAGE = 64;
	public static final int STR_RUNNING_FORM = 65;
	public static final int STR_RUNNING_VIEW = 66;
	public static final int ERROR_BADURLFORMAT = 67;
	public static final int ERR_WEBBASE_LIST = 68;
	public static final int ERR_HOST_LIST = 69;
	public static final int ERR_URL_CONFLICTS = 70;
	public static final int STR_URL_SERVED_BY_SERVLET = 71;
	public static final int STR_URL_SERVED_BY_PAGE = 72;
	public static final int STR_ERROR = 73;
	public static final int ERROR_PARSE_FAILED = 74;
	public static final int STR_GENERATING_JAVA = 75;
	public static final int UNKNOWN_SYNTAX_ERROR = 76;
	public static final int STR_SELECT_OK = 77;
	/**
	 * The name-validation messages ERROR_NAME_IS_BLANK through ERROR_INVALID_PACKAGE occupy 78 to
	 * 82 in order.
	 */
	public static final int ERROR_NAME_IS_BLANK = 78;
	public static final int ERROR_ENDS_WITH_DOT = 79;
	public static final int ERROR_NAME_HAS_EXTENSION = 80;
	public static final int ERROR_CONSECUTIVE_DOTS = 81;
	public static final int ERROR_INVALID_PACKAGE = 82;
	public static final int STR_VALIDATION_SPEC_REF = 83;
	public static final int DATA_BINDING_TITLE = 84;
	public static final int ERROR_NO_TABLE_ASSIGNED = 85;
	public static final int ERROR_LINENOTINCLASS = 86;
	
	/**
	 * The image ids are listed in no numeric order and are not contiguous: the lowest shown is
	 * Server at 2, the highest SmallDeployedCAR at 390, and values such as 1 and 15 are not used.
	 * Before adding an image constant, scan the whole block for the value, since its position in
	 * the list says nothing about its number.
	 */
	public static final int Find_u = 322;
	public static final int TopTabEdge = 375;
	public static final int InsertSpacerCol_d = 261;
	/**
	 * AgEJBDeployedObject has value 64, the same as the string id STR_RUNNING_PAGE. That causes no
	 * conflict only because images and strings are fetched through separate methods, getImage and
	 * getString.
	 */
	public static final int AgEJBDeployedObject = 64;
	/**
	 * Names ending in _u and _d come in pairs on adjacent numbers. For example, Find_u is 322 and
	 * Find_d is 323, and Save_u is 129 and Save_d is 130. The lower number is not always even, so
	 * parity cannot be used to tell the two apart.
	 */
	public static final int Find_d = 323;
	public static final int SmallDeploymentDescObject = 50;
	public static final int Save_u = 129;
	public static final int DesJTextArea_u = 176;
	public static final int DesShockWave_u = 312;
	public static final int RemoveButton_u = 366;
	public static final int Agents = 6;
	public static final int SmallHomePage = 34;
	public static final int SmallApplicationObject = 39;
	public static final int Save_d = 130;
	public static final int DebugContinue = 28;
	public static final int DesJTextArea_d = 177;
	public static final int SmallEJBObject = 49;
	public static final int SmallImportedObject = 40;
	public static final int DesShockWave_d = 313;
	public static final int RemoveButton_d = 367;
	public static final int SmallData = 18;
	public static final int ImportedJar = 57;
	public static final int Media = 13;
	public static final int Height_u = 240;
	public static final int Bottom_u = 236;
	public static final int DesJTable_u = 196;
	public static final int DebugBackground = 381;
	public static final int AgJar = 56;
	public static final int Height_d = 241;
	public static final int ClearAllBreakpoints_u = 340;
	public static final int SecurityKey = 10;
	public static final int SmallDeployedWAR = 388;
	public static final int Bottom_d = 237;
	public static final int DesJTable_d = 197;
	public static final int DesComboBox_u = 153;
	public static final int Add_u = 328;
	public static final int ClearAllBreakpoints_d = 341;
	public static final int DesHTMLTab_u = 310;
	public static final int GalleryPages = 105;
	public static final int DebugFindAgain = 22;
	public static final int DesComboBox_d = 154;
	public static final int SecurityGroup = 69;
	public static final int SmallObjectStore = 19;
	public static final int Add_d = 329;
	public static final int DesJIntegerSpinnerField_u = 184;
	public static final int AlignCenter_u = 276;
	public static final int SmallWAR = 385;
	public static final int GalleryData = 103;
	public static final int BulletList_u = 282;
	public static final int DesHTMLTab_d = 311;
	public static final int DesBlankView_u = 216;
	public static final int SizeUp_u = 270;
	public static final int DesJComboBox_u = 180;
	public static final int DesJIntegerSpinnerField_d = 185;
	public static final int AlignCenter_d = 277;
	public static final int SmallDeployedCAR = 390;
	public static final int DesJTreeControl_u = 149;
	public static final int BulletList_d = 283;
	public static final int DesBlankView_d = 217;
	public static final int Hide_u = 330;
	public static final int InsertInsertImageCol_d = 259;
	public static final int SizeUp_d = 271;
	public static final int Objects = 14;
	/**
	 * The tab-edge images form their own consecutive run: BottomLeftTabEdge 371,
	 * BottomRightTabEdge 372, TopLeftTabEdge 373, TopRightTabEdge 374, TopTabEdge 375 and
	 * BottomTabEdge 376.
	 */
	public static final int BottomRightTabEdge = 372;
	public static final int SmallObjects = 47;
	public static final int GeneralObjects = 53;
	public static final int DesTreeControl_u = 182;
	public static final int Hide_d = 331;
	public static final int Line_u = 290;
	public static final int StringsGallery = 107;
	public static final int SmallCAR = 387;
	public static final int DesLabel_u = 139;
	public static final int SmallRemoteInterface = 43;
	public static final int DesTreeControl_d = 183;
	public static final int SmallInterface = 38;
	public static final int Continue_u = 348;
	/**
	 * The gallery images come in several forms for the same item, for example GalleryWebBase 97,
	 * GalleryWebBaseLit 98 and GalleryWebbaseDisabled 118. Code that switches between these forms
	 * has to pick the right constant itself, because nothing here links them.
	 */
	public static final int GalleryWebBaseLit = 98;
	public static final int Line_d = 291;
	public static final int ShowVariables_u = 352;
	public static final int DesPlugIn_u = 320;
	public static final int StepOut_u = 346;
	public static final int DesLabel_d = 140;
	public static final int Width_u = 238;
	public static final int Distribute_hor_u = 242;
	public static final int DesJLabel_u = 172;
	public static final int Continue_d = 349;
	public static final int Distribute_vrt_u = 244;
	public static final int Explorer_u = 127;
	public static final int ShowVariables_d = 353;
	public static final int DesPlugIn_d = 321;
	public static final int DatesGallery = 111;
	public static final int StepOut_d = 347;
	public static final int Views = 7;
	public static final int DesFileAttachment_u = 214;
	public static final int Width_d = 239;
	public static final int SmallClosedPackage = 37;
	public static final int SecurityDomain = 68;
	public static final int ToggleBreakpoint_u = 338;
	public static final int SmallMedia = 46;
	public static final int DesChoice_u = 151;
	public static final int Distribute_hor_d = 243;
	public static final int DesJLabel_d = 173;
	public static final int Distribute_vrt_d = 245;
	public static final int InsertTextCol_u = 252;
	public static final int DesData_u = 212;
	public static final int GalleryWebBase = 97;
	public static final int Explorer_d = 128;
	public static final int DesFileAttachment_d = 215;
	public static final int AgEJBDeplPlan = 63;
	public static final int ToggleBreakpoint_d = 339;
	public static final int DesChoice_d = 152;
	public static final int DesTextArea_u = 143;
	public static final int InsertTextCol_d = 253;
	public static final int DesData_d = 213;
	public static final int InsertTableCol_u = 288;
	public static final int ButtonSetPopup_u = 246;
	public static final int Inspect_u = 85;
	public static final int NTSecurity = 67;
	public static final int CurrencyGallery = 113;
	public static final int DesTextArea_d = 144;
	public static final int GalleryPagesLit = 106;
	public static final int GalleryFormsLit = 100;
	public static final int Insert_u = 248;
	public static final int InsertTableCol_d = 289;
	public static final int ButtonSetPopup_d = 247;
	public static final int Inspect_d = 86;
	public static final int PackageContents = 76;
	public static final int ChooseServer_u = 81;
	public static final int InsertHierCol_u = 256;
	public static final int Insert_d = 249;
	public static final int DesJToggleButton_u = 192;
	public static final int ShowAllRels_u = 326;
	public static final int Test_u = 135;
	public static final int ChooseServer_d = 82;
	public static final int InsertHierCol_d = 257;
	public static final int Underline_u = 268;
	public static final int SmallCorbaIDLObject = 48;
	public static final int Delete_u = 250;
	public static final int DesTabControl_u = 204;
	public static final int DesJToggleButton_d = 193;
	public static final int ShowAllRels_d = 327;
	public static final int Test_d = 136;
	public static final int DesSlider_u = 208;
	public static final int ToggleShowAll_u = 356;
	public static final int Underline_d = 269;
	public static final int Delete_d = 251;
	/**
	 * The Disabled gallery variants are grouped from 118 to 124, apart from their plain and Lit
	 * counterparts, which sit between 95 and 114.
	 */
	public static final int GalleryDataDisabled = 122;
	public static final int DesTabControl_d = 205;
	public static final int InsertImageCol_u = 258;
	public static final int Properties_u = 131;
	public static final int Select_u = 137;
	public static final int DesLayout_u = 308;
	public static final int DesSlider_d = 209;
	public static final int ToggleShowAll_d = 357;
	public static final int ManageServer_u = 93;
	public static final int Properties_d = 132;
	public static final int Select_d = 138;
	public static final int DesLayout_d = 309;
	public static final int Left_u = 226;
	public static final int ManageServer_d = 94;
	public static final int DesPageView_u = 304;
	public static final int DesJPushButton_u = 190;
	public static final int DesJList_u = 178;
	public static final int Forms = 5;
	public static final int Publish_u = 87;
	public static final int Italic_u = 266;
	public static final int AlignLeft_u = 274;
	public static final int Bevel = 377;
	public static final int DesSound_u = 314;
	public static final int DesActiveX_u = 316;
	public static final int Left_d = 227;
	public static final int OvalHotspot_u = 300;
	public static final int DesPageView_d = 305;
	public static final int NISPLUSSecurity = 72;
	public static final int DesJPushButton_d = 191;
	public static final int InsertTextEditCol_u = 254;
	public static final int VCenter_u = 234;
	public static final int DesJList_d = 179;
	public static final int Publish_d = 88;
	public static final int Italic_d = 267;
	public static final int Unknown_image = 126;
	public static final int AlignLeft_d = 275;
	public static final int DesSound_d = 315;
	public static final int DesActiveX_d = 317;
	public static final int OvalHotspot_d = 301;
	public static final int BeanObjects = 55;
	public static final int Data = 4;
	public static final int SmallOpenPackage = 36;
	public static final int DesEllipse_u = 170;
	public static final int InsertTextEditCol_d = 255;
	public static final int RunWebbase_u = 83;
	public static final int VCenter_d = 235;
	public static final int ImageObjects = 52;
	public static final int SmallTrigger = 41;
	public static final int TopRightTabEdge = 374;
	public static final int GalleryObjects = 95;
	public static final int SmallView = 32;
	public static final int DesEllipse_d = 171;
	public static final int RunWebbase_d = 84;
	public static final int SmallPage = 35;
	public static final int PackageContentsRecursive = 77;
	public static final int SmallFrameSet = 33;
	public static final int GalleryDataLit = 104;
	public static final int Right_u = 230;
	public static final int GalleryViewDataDisabled = 124;
	public static final int SmallDataInterface = 42;
	public static final int SmallTable = 44;
	public static final int CertificateSecurity = 73;
	public static final int Right_d = 231;
	public static final int Top_u = 232;
	public static final int GalleryObjectsDisabled = 119;
	public static final int CheckSyntax_u = 336;
	public static final int RectHotspot_u = 298;
	public static final int AgDeployedEJBJar = 60;
	public static final int Top_d = 233;
	public static final int NumbersGalleryLit = 110;
	public static final int DebugStepOver = 26;
	public static final int SmallServer = 16;
	public static final int DebugRunToCursor = 29;
	public static final int DesJChoice_d = 181;
	public static final int CheckSyntax_d = 337;
	public static final int RectHotspot_d = 299;
	public static final int DesButtonCheck_u = 155;
	public static final int NumbersGallery = 109;
	public static final int DesImage_u = 163;
	public static final int Server = 2;
	public static final int DesJButtonRadio_u = 188;
	public static final int DesButtonCheck_d = 156;
	public static final int DesImage_d = 164;
	public static final int Compile_u = 334;
	/**
	 * DesImage has a third variant besides the usual pair: DesImage_u 163, DesImage_d 164 and
	 * DesImage_altd 165, all three consecutive.
	 */
	public static final int DesImage_altd = 165;
	public static final int DesButtonText_u = 159;
	public static final int Entities = 11;
	public static final int DesJButtonRadio_d = 189;
	public static final int DesButtonRadio_u = 157;
	public static final int NumberList_u = 280;
	public static final int DesLine_u = 166;
	public static final int DesList_u = 147;
	public static final int Pages = 9;
	public static final int Compile_d = 335;
	public static final int AgRemoteEJBJar = 61;
	public static final int DesButtonText_d = 160;
	public static final int DesButtonRadio_d = 158;
	public static final int NumberList_d = 281;
	public static final int Background = 380;
	public static final int DesLine_d = 167;
	public static final int DesList_d = 148;
	public static final int DesJSlider_u = 200;
	public static final int StringsGalleryLit = 108;
	public static final int IndentOut_u = 294;
	public static final int TopLeftTabEdge = 373;
	public static final int RetrieveExternalEdit_u = 360;
	public static final int DebugStepIn = 25;
	public static final int ImportedEJBJar = 59;
	public static final int ObjectStore = 8;
	public static final int DesJSlider_d = 201;
	public static final int SmallDeployedEAR = 389;
	public static final int IndentOut_d = 295;
	public static final int RetrieveExternalEdit_d = 361;
	public static final int DesApplet_u = 318;
	public static final int Link_u = 296;
	public static final int GalleryWebbaseDisabled = 118;
	public static final int EmbossedLogo = 378;
	public static final int DesJTabControl_u = 194;
	public static final int DesApplet_d = 319;
	public static final int SmallEAR = 386;
	public static final int Link_d = 297;
	public static final int Pull_u = 218;
	public static final int DesJTabControl_d = 195;
	public static final int CancelExternalEdit_u = 362;
	public static final int StepIn_u = 342;
	public static final int AgJspJar = 62;
	public static final int Pull_d = 219;
	public static final int InsertBand_u = 262;
	public static final int AlignRight_u = 278;
	public static final int DebugFind = 21;
	public static final int CancelExternalEdit_d = 363;
	public static final int IndentIn_u = 292;
	public static final int StepIn_d = 343;
	public static final int ExternalEdit_u = 358;
	public static final int DebugStepOut = 27;
	public static final int InsertBand_d = 263;
	public static final int BottomLeftTabEdge = 371;
	public static final int DesTimer_u = 210;
	public static final int AlignRight_d = 279;
	public static final int DesButtonImage_u = 161;
	public static final int StepOver_u = 344;
	public static final int GalleryViews = 101;
	public static final int IndentIn_d = 293;
	public static final int InsertTableRow_u = 286;
	public static final int ExternalEdit_d = 359;
	public static final int GalleryPagesDisabled = 123;
	public static final int DesTimer_d = 211;
	public static final int GotoSilverstream_u = 89;
	public static final int DesButtonImage_d = 162;
	public static final int ViewDataLit = 116;
	public static final int ShowGrid_u = 222;
	public static final int StepOver_d = 345;
	public static final int AddButton_u = 364;
	public static final int GalleryFormsDisabled = 120;
	public static final int SmallPages = 45;
	public static final int InsertTableRow_d = 287;
	public static final int SecurityUser = 70;
	public static final int SizeDown_u = 272;
	public static final int GotoSilverstream_d = 90;
	public static final int ShowRels_u = 332;
	public static final int DesJProgressBar_u = 202;
	public static final int ShowGrid_d = 223;
	public static final int AddButton_d = 365;
	public static final int Field = 12;
	public static final int SoundObjects = 54;
	public static final int SizeDown_d = 273;
	public static final int Script_u = 133;
	public static final int ShowRels_d = 333;
	public static final int DesRectangle_u = 168;
	public static final int SnapToGrid_u = 224;
	public static final int DesJProgressBar_d = 203;
	public static final int GalleryViewsDisabled = 121;
	public static final int PlainBackground = 383;
	public static final int Push_u = 220;
	public static final int Bold_u = 264;
	public static final int InsertRawHTML_u = 302;
	public static final int DesJButtonCheck_u = 186;
	public static final int DeployButton_u = 368;
	public static final int Script_d = 134;
	public static final int DesRectangle_d = 169;
	public static final int SnapToGrid_d = 225;
	public static final int Push_d = 221;
	public static final int Bold_d = 265;
	public static final int InsertRawHTML_d = 303;
	public static final int DesJButtonCheck_d = 187;
	public static final int DeployButton_d = 369;
	public static final int InsertAction_u = 354;
	public static final int DesPageTag_u = 306;
	public static final int CurrencyGalleryLit = 114;
	public static final int DesHTMLEditControl_u = 145;
	public static final int Bean = 379;
	public static final int GalleryViewsLit = 102;
	public static final int InsertAction_d = 355;
	public static final int DesPageTag_d = 307;
	public static final int RunToCursor_u = 350;
	public static final int DesHTMLEditControl_d = 146;
	public static final int DesJEditorPane_u = 198;
	public static final int SmallForm = 31;
	public static final int Table_u = 284;
	public static final int DatesGalleryLit = 112;
	public static final int RunToCursor_d = 351;
	public static final int DesJEditorPane_d = 199;
	public static final int LDAPSecurity = 71;
	public static final int Table_d = 285;
	public static final int GalleryObjectsLit = 96;
	public static final int DesIntegerSpinnerField_u = 206;
	public static final int DesJTextField_u = 174;
	public static final int HCenter_u = 228;
	public static final int NewWebbase_u = 79;
	public static final int GalleryForms = 99;
	public static final int Help_u = 91;
	public static final int DebugClearAllBreakpoints = 24;
	public static final int ViewData = 115;
	public static final int DesTextField_u = 141;
	public static final int BottomTabEdge = 376;
	public static final int FindAgain_u = 324;
	public static final int WorldGroup = 74;
	public static final int AgEJBJar = 58;
	public static final int DesIntegerSpinnerField_d = 207;
	public static final int DesJTextField_d = 175;
	public static final int HCenter_d = 229;
	public static final int NewWebbase_d = 80;
	public static final int Help_d = 92;
	public static final int WebBase = 3;
	public static final int DesTextField_d = 142;
	public static final int SmallWebBase = 17;
	public static final int FindAgain_d = 325;
	public static final int InsertSpacerCol_u = 260;
	public static final int SilverSecurity = 66;
	public static final int DebugToggleBreakpoint = 23;
	
	/**
	 * Caches the PvIC used by every lookup. It stays null until the first call to getIC and is
	 * never reset afterwards, so all later lookups share one instance.
	 */
	private static PvIC m_IC = null;
	
	/**
	 * Lazily creates the shared PvIC on its first call and returns the cached object on every
	 * later call. All four lookup methods go through here, so none of them needs any setup call
	 * beforehand. It is public, so callers can also reach PvIC methods that are not wrapped here.
	 */
	public static PvIC getIC()
	{
		// The null check is the only thing that decides whether to construct. If m_IC were
		// assigned elsewhere before the first call, that object would be used and the default
		// construction below skipped.
		if (null == m_IC)
		{
			// The first argument is this class's own package written with slashes instead of dots,
			// ending in a slash, in the form used for classpath resource paths. The second
			// argument is passed to the constructor exactly as written. Both are fixed, so every
			// instance built here is configured the same way.
			m_IC = new PvIC("com/syrorio/des/ui/guiwebbase/", "GuiWebBaseResources%1.123");
		}	
		return m_IC;
	}
}
