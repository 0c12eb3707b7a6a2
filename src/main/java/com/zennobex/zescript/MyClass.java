/*
 * Cleans a source tree in two passes: it deletes files whose MD5 content digest appears in one of
 * two fixed tables, plus files matched by name patterns inside a few res folders, and then
 * rewrites import lines in Java files by swapping each listed import for its counterpart at the
 * same index. main takes the tree root as its only argument, sets up a log file, and runs the
 * deletion pass before the import pass, so files deleted in the first pass are not visited by the
 * second. The two digest maps are static state that the deletion pass empties as deletions
 * succeed; whatever remains is reported as not deleted. Every message goes both to the log file
 * and to standard output through log.
 */
package com.zennobex.zescript;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class MyClass {
    private static final String DEFAULT_ROOT_PATH = "/Users/exampleuser/Work/Projects/LatinIME_SDK1_Demo/latinime/app/src";
    /**
     * RES_PATH is joined with each folder constant below to form suffixes such as
     * /res/drawable-hdpi, which startDeleteFileAndRes tests with endsWith on absolute paths; only
     * a folder with exactly that name directly under a folder named res matches, so
     * /res/values-v21 is not matched by /res/values.
     */
    private static final String RES_PATH = "/res";
    private static final String XML_PATH = "/xml";
    private static final String DRAWABLE = "/drawable";
    private static final String HDPI = "/drawable-hdpi";
    private static final String MDPI = "/drawable-mdpi";
    private static final String XHDPI = "/drawable-xhdpi";
    private static final String XXHDPI = "/drawable-xxhdpi";
    private static final String XXXHDPI = "/drawable-xxxhdpi";
    private static final String VALUE = "/values";
    /**
     * Appended to a folder path in deleteResXmls before listing; the trailing slash does not
     * change which folder is listed.
     */
    private static final String SLASH = "/";
    /**
     * Tested with contains, not endsWith, in editFileIfNeed, so any name holding .java anywhere,
     * such as A.java.orig, is treated as Java source.
     */
    private static final String FILENAME_EXTENSION_JAVA = ".java";
    /**
     * Marks the end of the import header: editFileIfNeed stops scanning at the first line that
     * contains this character, such as a class declaration line ending in {.
     */
    private static final String BREAK_KEY_WORD = "{";

    /**
     * Maps the lowercase hex MD5 digest of a file's bytes, in the form getFileMD5 produces, to a
     * name used only in log messages; a file is deleted when its digest is a key, wherever it sits
     * and whatever it is called. Each successful deletion removes its key, and keys still present
     * after the pass are reported as failures.
     */
    private static final HashMap<String, String> DELETE_SPECIFIC_RESOURCE =
            new HashMap<String, String>() {
                {
                    put("3937fd97784a9faeb8f956b8a550026e", "themes-common.xml");
                    put("88b74729541026ee78bed891a826b65f", "themes-holo.xml");
                    put("c6afe3a316bcb88fac91d14af78b7a96", "themes-ics.xml");
                    put("2ea0db8f18e8b2560e67d2c4b4e0d8c6", "themes-klp.xml");
                    put("f12ffc7f2dca1f61776854ad9094b19b", "themes-lxx.xml");
                    put("083cdac5c1577fc29dae20598b1a1546", "themes-lxx-dark.xml");
                    put("3c26bb9e1556abc14b7add24c6aedcdc", "themes-lxx-light.xml");
                    put("9222b4047475a75eee59ce6be91f42b8", "emoji_palettes_view.xml");
                    put("b954e76e0a8b857b64814529a0bcd4cf", "emoji_keyboard_page.xml");
                    put("35909e0b8bd27391823b055d8c52a88d", "main_keyboard_frame.xml");
                    put("0a118c23fdc14c4027afec02a057d52f", "more_keys_keyboard.xml");

                    // Values that carry a density folder prefix tell same-named files in different
                    // folders apart in the failure report; matching itself still uses only the
                    // digest.
                    put("06f79d57761dad03ddf66997178d3402", "drawable-xhdpi/keyboard_background_lxx_dark.9.png");
                    put("c7393275064842b0d5fdd48583e9b725", "drawable-xhdpi/keyboard_background_lxx_light.9.png");

                    put("53c37a07e7c4c17d5699ab3756db0ae8", "drawable-xxhdpi/keyboard_background_lxx_dark.9.png");
                    put("ce41f1eb029059918fe3df3722ce62f5", "drawable-xxhdpi/keyboard_background_lxx_light.9.png");

                    put("e0123b140f3c9c9093375c0a7c9399b5", "drawable-hdpi/keyboard_background_lxx_dark.9.png");
                    put("5fcf52efb9446aeec45960668075c5a3", "drawable-hdpi/keyboard_background_lxx_light.9.png");

                    put("37974c6152d0fbd1e27c9efbe5c98355", "drawable-mdpi/keyboard_background_lxx_dark.9.png");
                    put("26fb2c6c7287872f431432914239f232", "drawable-mdpi/keyboard_background_lxx_light.9.png");

                    put("76deb21b7994ca66ead70bb144dbba60", "drawable-xxxhdpi/keyboard_background_lxx_dark.9.png");
                    put("839836a9c52a742127a382e1d5716569", "drawable-xxxhdpi/keyboard_background_lxx_light.9.png");
                }
    };

    /**
     * Same digest-to-name scheme as DELETE_SPECIFIC_RESOURCE, but checked first for each file;
     * names here are bare and the report appends .java to them. Because the key is a content
     * digest, a class file with even one byte changed no longer matches, stays in place and is
     * reported as not deleted.
     */
    private static final HashMap<String, String> DELETE_JAVA_CLASSES =
            new HashMap<String, String>() {
                {
                    put("71e61be1f75a4348677c1c9ab23a42ab", "ViewOutlineProviderCompatUtils");
                    put("34f8af8f4052d172892855c17d070561", "InputMethodSubtypeCompatUtils");
                    put("92db74a5c40203f4095079084d770fa7", "LocaleSpanCompatUtils");
                    put("6a83bc025a9aaa4ca2462073bc3224b5", "InputConnectionCompatUtils");
                    put("788f0ec5b798557e876b370a7b3e2109", "IntentCompatUtils");
                    put("e7b67904d8dfbc1e6153804cd8fb1d81", "LooperCompatUtils");
                    put("fdf38088c2d4a138e625d503e4e9f1c3", "ActivityManagerCompatUtils");
                    put("a8b1bae0946f02c942e483beaac34f01", "InputMethodServiceCompatUtils");
                    put("27bd5b11e4f784c6a772c761b60b329d", "SuggestionsInfoCompatUtils");
                    put("a262cad6a987289d9aac6ea7f9da0280", "InputMethodManagerCompatWrapper");
                    put("616f19806dc48d2ceeefc130d833d8cc", "UserDictionaryCompatUtils");
                    put("a40e8062bed26f164550eae0500bb576", "TextInfoCompatUtils");
                    put("5c3e14979fd87300037df98eb1322bfd", "EditorInfoCompatUtils");
                    put("eb54a2af474a12e6f929e259d0894890", "TextViewCompatUtils");
                    put("1e836be7143f253180a16eeaffa82434", "CursorAnchorInfoCompatWrapper");
                    put("cd3e1f0ce0f696275bbbe6d22a2275e5", "UserManagerCompatUtils");
                    put("7ca67804dd52899deaa3b8f27649ac10", "ViewCompatUtils");
                    put("04eb4bee35f6230d8214a9b7585dea41", "BuildCompatUtils");
                    put("7883915f2c22dd5e3146c5e350b11248", "LocaleListCompatUtils");
                    put("be0fd8d325baccb0ec066426815f5d78", "ConnectivityManagerCompatUtils");
                    put("90d8523e800f55155f30c02688252f60", "ViewOutlineProviderCompatUtilsLXX");
                    put("258c5bdd1b89db2e8619e8641a9af975", "NotificationCompatUtils");
                    put("8ac2b1a08cef120dd1aa307711e8aeb4", "SuggestionSpanUtils");
                    put("b6cab787447188e9a395713e8f2b6c32", "AppWorkaroundsUtils");

                    put("e8556bf460aecff0458b8dee20cdb83a", "CharacterCompat");
                    put("b81bb18107349b8b679f5c6c33e8139b", "AppWorkaroundsHelper");
                    put("c9072ea805792ad539238d74a70e4385", "SettingsSecureCompatUtils");

                    put("a196389eb309d7e9416d908a11c44939", "CompatUtils");
                    put("f1b5927cde00c0ce1d6c40560fc81d9f", "InputTransaction");
                    put("8c9c9dd67ad650f05fb1f217e64feb53", "Event");

                    put("0a56a1ae577954851cc948c97a67ccee", "Combiner");
                    put("05a358c1e97aee90b3d31054bb1cac48", "CombinerChain");
                    put("2a032fa0a3f3ddc0a4c1909b4492a075", "DeadKeyCombiner");

                    put("e2244a7f86a91a880666790a1604b5a3", "AccessibilityUtils");
                    put("2265bbdbcc9b38c5c89a29b616cb97a0", "KeyboardAccessibilityNodeProvider");
                    put("07b48daa0eea7540d74f0014674dc771", "KeyboardAccessibilityDelegate");
                    put("82895cf8b4411be33a1673066f03be02", "KeyCodeDescriptionMapper");
                    put("74100849b689c2181981f7d4482454f2", "MoreKeysKeyboardAccessibilityDelegate");
                    put("1d1d150b9efd09dbe50b5b44709815a7", "MainKeyboardAccessibilityDelegate");
                    put("dd2307cb7670cc93b9d435df31ebf67c", "AccessibilityLongPressTimer");
                    put("250be753c387cfe69230b55d698b6975", "ProximityInfo");
                    put("17ea2b5f5c4e2aa28311b07c6510652a", "Key");
                    put("ae2d8dcb45a940a9552666ba195329f9", "Keyboard");
                    put("cd8d570be590f6a3af1ab0eb4bbaece4", "KeyboardActionListener");
                    put("1623b1271809c6a10bad83212704d93c", "KeyboardId");
                    put("0d2a843148610429b78602f2041ff524", "KeyboardLayout");
                    put("c69f9fb84ef730a3f070595e2ea5db60", "KeyboardLayoutSet");
                    put("a46b8ae7d4833aae056f2c577d5c0d3b", "KeyboardSwitcher");
                    put("3d6538c5d67992c465764f1af47b7c8a", "KeyboardTheme");
                    put("613149460ba973139ce34bd87c2e1f05", "KeyboardView");
                    put("7a2a275dcf26200bbc96c99bad6213ee", "KeyDetector");
                    put("cb2c76b78a21d1531c34828366521eae", "MainKeyboardView");
                    put("cf556540ffb36b2252bc8c092dcc8474", "MoreKeysDetector");
                    put("041a12bdf69b29acb57f4deab388bb8e", "MoreKeysKeyboard");
                    put("e3d1f3356beecdd231645c3386d44345", "MoreKeysKeyboardView");
                    put("5f508a5bd0ce8b7a3a7edb452a662ed2", "MoreKeysPanel");
                    put("554d2bdee65df78fc2d891cebab9befc", "PointerTracker");
                    put("637486475c894af97a7edeaef6c6b6a9", "DynamicGridKeyboard");
                    put("f51c043969cace00b2c860f3a21d6e63", "EmojiCategory");
                    put("39788aa3aed33f2034d25170e75223dd", "EmojiCategoryPageIndicatorView");
                    put("1b8d6dbff0194ecc1a37a67dde253565", "EmojiLayoutParams");
                    put("77b3fc7d8cefcdfdbc738cef20aff74d", "EmojiPageKeyboardView");
                    put("bb41578eeaa8e3001592598b34df3903", "EmojiPalettesAdapter");
                    put("12a2ef2aa9959151b91569c775fb7fb8", "EmojiPalettesView");
                    put("af6f375c9d641e839ea5bf1351bc1d7f", "TouchPositionCorrection");
                    put("4051648374b314b827bd3558da633a61", "AbstractDrawingPreview");
                    put("3c8fdc078d5937e4dd7d7b1c71e68a96", "AlphabetShiftState");
                    put("0a021e26e8a1bbed8865df40815b15a1", "BatchInputArbiter");
                    put("59fb6c3aad8c3578bbb9fcecdea235bc", "BogusMoveEventDetector");
                    put("73aebcd94cd42363c7a89119520e8bf3", "CodesArrayParser");
                    put("6d695a1706f8fe4b7e3f262577352bdf", "DrawingPreviewPlacerView");
                    put("476a06eab346ef95ef89b1a9e31ac250", "DrawingProxy");
                    put("8976afd44735ece66790c8c9b6c448b0", "GestureEnabler");
                    put("e89f0d89b263a7bf650743de8a2be832", "GestureFloatingTextDrawingPreview");
                    put("f83c0a571b3f50ad28f7d3ebc1509138", "GestureStrokeDrawingParams");
                    put("b6bf90930f584330569a21473b1d2cd1", "GestureStrokeDrawingPoints");
                    put("cdcd3b0b770eab057b7bfd298cdb090e", "GestureStrokeRecognitionParams");
                    put("3193f3cdf481c8802b7b3cf97a98ceb1", "GestureStrokeRecognitionPoints");
                    put("f0e589a39f0a68266fd60d5cbc81abb5", "GestureTrailDrawingParams");
                    put("53777e0567e5c590f90ea18671618247", "GestureTrailDrawingPoints");
                    put("41923dd156a09cc850ca4c0478733916", "GestureTrailsDrawingPreview");
                    put("2e72f368a914326a6ad6a6b2b22c451b", "HermiteInterpolator");
                    put("349c3bac7d77eea873f596ba540eb379", "KeyboardBuilder");
                    put("25835decf7023eea9dbfad79ae08bc31", "KeyboardCodesSet");
                    put("3b1c6d183e0226ab6d7dfac65e542b1d", "KeyboardIconsSet");
                    put("255e14a0529906572545f818cded26ec", "KeyboardParams");
                    put("e811ea74c195d311cdbf368052213857", "KeyboardRow");
                    put("be1bb53553ba63d7c90e34e1ed7c02db", "KeyboardState");
                    put("31882c71b426137e5b5523a803410c85", "KeyboardTextsSet");
                    put("e4682a7ddf192fcede305ca036734d56", "KeyboardTextsTable");
                    put("45e265200ebe3d830e353e99cb491a00", "KeyDrawParams");
                    put("001e7c7b6d6851f164cdf0d174463cfb", "KeyPreviewChoreographer");
                    put("4a8c4e9cedf5403f474ea5f019f6eafc", "KeyPreviewDrawParams");
                    put("be6ba6077dae70043cdb149e6094aeaf", "KeyPreviewView");
                    put("b4a273b2f88eb452d170e81bba7d0e03", "KeySpecParser");
                    put("a56e23950c34102e2b6dbe2172e5cc4b", "KeyStyle");
                    put("e40f28331941057984ecf5395e64b678", "KeyStylesSet");
                    put("817d21099c022fc806810f395971fd7a", "KeyVisualAttributes");
                    put("e8c467214ee9c67bfb40932d3413ac07", "MatrixUtils");
                    put("1e605ff9644da36c6d257ca9e2f9a871", "ModifierKeyState");
                    put("72dae4e067c47728f366d343333520ab", "MoreKeySpec");
                    put("5ef56da90de3753d2f41dd3be2635263", "NonDistinctMultitouchHelper");
                    put("6ca5b4b2e21aed2b3191a7d5908f7343", "PointerTrackerQueue");
                    put("35e8672ff6d9a68792175b103f2cdc11", "RoundedLine");
                    put("9e2b936e132004338be05e7bb3d78d3a", "ShiftKeyState");
                    put("bd4c56f0238a6e3e81c6c47eb183945c", "SlidingKeyInputDrawingPreview");
                    put("ea05e7767087276652996771a9051834", "SmoothingUtils");
                    put("5266d0fe2c84f03a0279f61f08bc5f20", "TimerHandler");
                    put("c227a7a928062be77e38511cd08e9487", "TimerProxy");
                    put("2a4f28161a8cc74a305c92c149dd21b9", "TypingTimeRecorder");
                    put("fb96d135b6d441258994c559674328a4", "UniqueKeysCache");
                    put("ea0dff65649e19fb1e54d0e2b47bd758", "RichInputMethodManager");
                    put("9766c53aed188b24287e43e69908bd47", "RichInputMethodSubtype");
                    put("10bf98e9c1fcfe54408a423365ef8c14", "DictionaryFacilitator");
                    put("c03fb42a2e215527b8db39b9483a81e7", "DictionaryFacilitatorProvider");
                    put("43ecb7018919d988b891f4d336e6f195", "InputAttributes");
                    put("bc78af81d6f54034928f330594c76fc6", "SuggestedWords");
                    put("189fa6c2c4755484635dd763eb53d5ef", "PunctuationSuggestions");
                    put("a54bdaed614fb628643a53e7f2627019", "Suggest");
                    put("82b7e9af59edd7e225cff604853be585", "Dictionary");
                    put("af36e0990a7546597dd1f885b829ef2e", "LastComposedWord");
                    put("2c2ae18eb0774bdec98d36a22946ed88", "DictionaryFacilitatorImpl");
                    put("4a7c833882dea24bf914bb68dcce407a", "WordComposer");
                    put("bd07830f366ee3bca597a4404f733976", "RichInputConnection");
                    put("1694096b1698972e4d8a66dde933ad87", "ReadOnlyBinaryDictionary");
                    put("27a5864c1ffc87e10a7b89687a437015", "NgramContext");
                    put("d0cf517730dbfe6a4261fab9796e8e58", "AudioAndHapticFeedbackManager");
                    put("e4065ec876f9fdd524cb67064ecd8484", "DictionaryCollection");
                    put("b51a9059e6955a9cbf408fda058c126a", "BinaryDictionary");
                    put("435926df12dd6f23942b97c9afef5eb7", "DictionaryFactory");
                    put("94ccc1b1968bbc02c817b524e8d9aef4", "ExpandableBinaryDictionary");
                    put("5f96ac212049ab289f06a56b585441f6", "ContactsBinaryDictionary");
                    put("a1dfb4183d22c7763330ff1ca13513f7", "PersonalDictionaryLookup");
                    put("b3022b4ed74158366848e8e4b21cdc24", "ContactsContentObserver");
                    put("faea70d1929b69a34a9d54b88ed896df", "DictionaryStats");
                    put("05bde5d52325cc4e3912314020db4a14", "ContactsManager");
                    put("cbe7adc00946a227dcbbd418b2e4a496", "UserBinaryDictionary");
                    put("fc72c201a6f04c7f5c6998411e98daa1", "ContactsDictionaryUtils");
                    put("e4414fc9ae96fd11851efb4b75b5f68c", "ContactsDictionaryConstants");
                    put("36ad8ae89982ddeeb2d7ae1860f6d6e4", "InputPointers");
                    put("d3bb9e2d39f7c1a96ddbe0cb9d2d6f5c", "ResizableIntArray");
                    put("61e56a66ee4b84ed51b656439f013d78", "ComposedData");
                    put("9e078642d159dd50d1e4c5e216e80ee7", "LocaleUtils");
                    put("a856d282054b31fd44ebbda02fa5fce6", "StringUtils");
                    put("caac4a1068b5721af8bbf4dc823b1741", "CoordinateUtils");
                    put("e79c022e6764e4c9cdc4d4e27e1bfbf9", "UnicodeSurrogate");
                    put("767331a6bb0125da16f11147a089c237", "NativeSuggestOptions");
                    put("6762ae4a0568642da1b3dc66cb585b62", "FileUtils");
                    put("5d54fb0d6cafaa92af8153a8429b762e", "CollectionUtils");
                    put("67855a7719d5a1bd1150145f4f030c55", "CodePointUtils");
                    put("46bb3676be92d3ab466d3034e51a38bd", "Constants");
                    put("2e2adbf4481dc1541f6fa5d5556b872a", "StatsUtilsManager");
                    put("1e604c7dc23b6fd02a105222840d45f0", "StatsUtils");
                    put("2b2d604b85b04967b0029e16004540de", "SuggestionResults");
                    put("180cb8db1db76cb68863d109dcd347b4", "NgramContextUtils");
                    put("579f3e622f3c37e3d86d3651108934d8", "AutoCorrectionUtils");
                    put("517e5d6360e9e212e655b8629391f94e", "BinaryDictionaryUtils");
                    put("d2baa1b24ddf99c85349807dd06e0d37", "CapsModeUtils");
                    put("e106f20b6d752fd4bb9dec059cc1426c", "WordInputEventForPersonalization");
                    put("a76dce75bf9f009757399c8c0c9c99fa", "JniUtils");
                    put("4dd70c73fc157256b0aae952d52ba0ed", "TextRange");
                    put("9117a85750a0fa4d5d7bea8a50b26ffa", "SpannableStringUtils");
                    put("3724bd9a9e6f0f8f9ba6994017b12270", "RecapitalizeStatus");
                    put("4b934c2d08e901ed27887b50fea191ce", "TypefaceUtils");
                    put("4eb36a70aaebb020f34c9d1e75493259", "ExecutorUtils");
                    put("ec3405e0fb6dd9125dbd585d07ee85ed", "ApplicationUtils");
                    put("6faa9824f579201fb897c99b1911b8cc", "UncachedInputMethodManagerUtils");
                    put("45abea97a9c581b076849f04e23c4f51", "MetadataFileUriGetter");
                    put("362cf9763c402495f1b23ce01f73d291", "RunInLocale");
                    put("399ac8dafc2661a737ae62ada004ac9a", "ImportantNoticeUtils");
                    put("c47e847c74102abd332165433b529444", "FileTransforms");
                    put("af6fe43c7ec3bf2ebce09bd6f1dd65fc", "CombinedFormatUtils");
                    put("330b250a3eb999fac2a07abe6bb8b666", "LanguageOnSpacebarUtils");
                    put("06ad63c0c5a79a450bc0c7f52d019cba", "IntentUtils");
                    put("08e3c44fe9b30b3d11d5c71013258346", "AdditionalSubtypeUtils");
                    put("99bc3e77d29eef36ad594b50bd0556d5", "XmlParseUtils");
                    put("deeb846477a6da8a7e22c33fc2c752dc", "LeakGuardHandlerWrapper");
                    put("9ca6e7797d39836f4434a2d3ad507e68", "ResourceUtils");
                    put("a0ea4392be475f702fe749858e3727c5", "CursorAnchorInfoUtils");
                    put("b4ba9b6f8a822060c6aa2acd71ac80c5", "DialogUtils");
                    put("57628b4c786e44288e25f85fa88d54a5", "CompletionInfoUtils");
                    put("13e3327fcb9cbdebed8f888484fa52d1", "ManagedProfileUtils");
                    put("024083bd2500ca65746d669f9de05ac6", "ViewLayoutUtils");
                    put("277ad7a31e4322e699ae12d525bf087f", "DebugLogUtils");
                    put("7f50e053e5e475515e4dc1d8bc23de4c", "FeedbackUtils");
                    put("0961810dba5ef051d767931757d22521", "TargetPackageInfoGetterTask");
                    put("d9a1e1e5ad11fb629d10bf12a0627ce9", "SubtypeLocaleUtils");
                    put("2e5faae7468fd5c76f27bab9da84d985", "JsonUtils");
                    put("e2ab5408fe226e737f62baf5a1b655f5", "InputTypeUtils");
                    put("66afbafd8a7cfbe76f2bd1ce7c58b137", "AsyncResultHolder");
                    put("9ca0f7948dbf596a899e161aa4040855", "ScriptUtils");

                    put("5e4fbe182f1e0f73ec5261c0788982c1", "InputLogic");
                    put("4a7a0f45c3152b2d6c84498417f7ef6f", "PrivateCommandPerformer");
                    put("2d8500afa76e4b64bdd7d0f390929fe8", "InputLogicHandler");
                    put("32ddc7c00aee693f5cf33f4d84f939a9", "SpaceState");
                    put("083cdb015cec15379a25671892757e3b", "Settings");
                    put("2ec2149db96671ced88b74c575c61338", "SettingsValues");
                    put("e9674a4e4a606639d617a10760b7f09c", "SpacingAndPunctuations");
                    put("3b79ddfa72c9ce1c4c1566809eb2855b", "SettingsValuesForSuggestion");
                    put("34100e41d6eab29d5300beb3bed35f1f", "UserHistoryDictionary");
                    put("4ad481c8f105de38cc9d906349bf1f1e", "PersonalizationHelper");

                    put("38e56c55a0a01494cf670e2a554266fa", "AccountUtils");

                    put("d22de4b2b991ca5ed10c20b479fb020e", "NgramProperty");
                    put("8529536770d71d1637ff75ef2c5b556e", "WordProperty");
                    put("bdc2499c6fba6205b0cbdcf7aefa4c0e", "UnsupportedFormatException");
                    put("892e71fe7e4a928aaec83318c27a2ca2", "ProbabilityInfo");

                    put("7ea5c3863a6cdcb22110be3370303fba", "FormatSpec");
                    put("e3677b09b4b656d2c19c6551c2a1d3a6", "WeightedString");
                    put("a6a7b1768c6de2921f8f968cdc709328", "DictionaryHeader");
                    put("16080593b018896e50012f9d8fc3d836", "DecoderSpecificConstants");
                    put("6df1cf9b43ffb3a07830e654d0334d8e", "DebugFlags");
                    put("80778bf392af2e4110b931f6c6ced884", "JniLibName");

                    put("0528be48b1fee3e859aaaf926f2dd2d3", "ProductionFlags");

                    put("0c7ffc02717f81ce6b753f424dd8cbe3", "PermissionsManager");
                    put("eb5d5f2f903b0f36d085fdf23a4d2bf9", "PermissionsUtil");
                    put("5492690d8d29d4c69f45acf505e092fd", "PermissionsActivity");
                }
    };

    /**
     * Import lines to look for, paired by index with REPLACED_STRING: a match of the entry at
     * index j is replaced by the entry at index j there, so both arrays must be edited together
     * and kept the same length, or a late match would throw ArrayIndexOutOfBoundsException.
     * Matching is a substring test in array order that stops at the first hit.
     */
    private static final String[] EDITTED_STRING = {
            "import com.android.inputmethod.keyboard.Key;",
            "import com.android.inputmethod.keyboard.KeyDetector;",
            "import com.android.inputmethod.keyboard.Keyboard;",
            "import com.android.inputmethod.keyboard.KeyboardView;",
            "import com.android.inputmethod.latin.settings.Settings;",
            "import com.android.inputmethod.latin.settings.SettingsValues;",
            "import com.android.inputmethod.keyboard.KeyboardId;",
            "import com.android.inputmethod.keyboard.MainKeyboardView;",
            "import com.android.inputmethod.keyboard.PointerTracker;",
            "import com.android.inputmethod.keyboard.MoreKeysKeyboardView;",
            "import com.android.inputmethod.latin.SuggestedWords;",
            "import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;",
            "import com.android.inputmethod.compat.ViewOutlineProviderCompatUtils.InsetsUpdater;",
            "import com.android.inputmethod.latin.common.ComposedData;",
            "import com.android.inputmethod.latin.common.InputPointers;",
            "import com.android.inputmethod.latin.makedict.UnsupportedFormatException;",
            "import com.android.inputmethod.latin.makedict.WordProperty;",
            "import com.android.inputmethod.latin.settings.SettingsValuesForSuggestion;",
            "import com.android.inputmethod.latin.utils.BinaryDictionaryUtils;",
            "import com.android.inputmethod.latin.utils.JniUtils;",
            "import com.android.inputmethod.latin.utils.WordInputEventForPersonalization;",
            "import com.android.inputmethod.latin.makedict.DictionaryHeader;",
            "import com.android.inputmethod.keyboard.KeyboardSwitcher;",
            "import com.android.inputmethod.accessibility.AccessibilityUtils;",
            "import com.android.inputmethod.compat.InputMethodSubtypeCompatUtils;",
            "import com.android.inputmethod.compat.ViewOutlineProviderCompatUtils;",
            "import com.android.inputmethod.event.Event;",
            "import com.android.inputmethod.event.InputTransaction;",
            "import com.android.inputmethod.keyboard.KeyboardActionListener;",
            "import com.android.inputmethod.latin.Suggest.OnGetSuggestedWordsCallback;",
            "import com.android.inputmethod.latin.inputlogic.InputLogic;",
            "import com.android.inputmethod.latin.personalization.PersonalizationHelper;",
            "import com.android.inputmethod.latin.utils.StatsUtils;",
            "import com.android.inputmethod.latin.utils.StatsUtilsManager;",
            "import com.android.inputmethod.keyboard.KeyboardLayoutSet;",
            "import com.android.inputmethod.latin.RichInputMethodSubtype;",
            "import com.android.inputmethod.latin.RichInputMethodManager;",
            "import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;",
            "import com.android.inputmethod.latin.DictionaryFacilitatorImpl;",
            "import com.android.inputmethod.keyboard.KeyboardTheme;",
            "import com.android.inputmethod.latin.DictionaryFacilitator;",
            "import com.android.inputmethod.latin.NgramContext;",
            "import com.android.inputmethod.latin.WordComposer;",
            "import com.android.inputmethod.latin.utils.SuggestionResults;",
            "import com.android.inputmethod.latin.settings.SpacingAndPunctuations;",
            "import com.android.inputmethod.keyboard.internal.KeyboardBuilder;",
            "import com.android.inputmethod.keyboard.internal.KeyboardIconsSet;",
            "import com.android.inputmethod.keyboard.internal.KeyboardParams;",
            "import com.android.inputmethod.latin.PunctuationSuggestions;",
            "import com.android.inputmethod.keyboard.MoreKeysPanel;",
            "import com.android.inputmethod.latin.inputlogic.PrivateCommandPerformer;",
            "import com.android.inputmethod.latin.makedict.NgramProperty;",
            "import com.android.inputmethod.latin.makedict.ProbabilityInfo;",
            "import com.android.inputmethod.latin.utils.ApplicationUtils;",
            "import com.android.inputmethod.latin.utils.DebugLogUtils;",
            "import com.android.inputmethod.latin.common.LocaleUtils;",
            "import com.android.inputmethod.compat.ConnectivityManagerCompatUtils;",
            "import com.android.inputmethod.compat.NotificationCompatUtils;",
            "import com.android.inputmethod.latin.makedict.FormatSpec;",
            "import com.android.inputmethod.latin.common.Constants;",
            "import com.android.inputmethod.latin.common.FileUtils;",
            "import com.android.inputmethod.latin.define.DecoderSpecificConstants;",
            "import com.android.inputmethod.latin.utils.FileTransforms;",
            "import com.android.inputmethod.latin.utils.MetadataFileUriGetter;",
            "import com.android.inputmethod.latin.utils.TargetPackageInfoGetterTask;",
            "import com.android.inputmethod.latin.common.NativeSuggestOptions;",
            "import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;",
            "import com.android.inputmethod.latin.define.ProductionFlags;",
            "import com.android.inputmethod.latin.permissions.PermissionsUtil;",
            "import com.android.inputmethod.latin.utils.ManagedProfileUtils;",
            "import com.android.inputmethod.latin.permissions.PermissionsManager;",
            "import com.android.inputmethod.compat.ViewCompatUtils;",
            "import com.android.inputmethod.latin.utils.AdditionalSubtypeUtils;",
            "import com.android.inputmethod.latin.utils.SubtypeLocaleUtils;",
            "import com.android.inputmethod.latin.utils.DialogUtils;",
            "import com.android.inputmethod.latin.utils.IntentUtils;",
            "import com.android.inputmethod.latin.utils.ResourceUtils;",
            "import com.android.inputmethod.latin.utils.FeedbackUtils;",
            "import com.android.inputmethod.compat.TextViewCompatUtils;",
            "import com.android.inputmethod.latin.utils.LeakGuardHandlerWrapper;",
            "import com.android.inputmethod.compat.TextInfoCompatUtils;",
            "import com.android.inputmethod.latin.utils.SpannableStringUtils;",
            "import com.android.inputmethod.compat.SuggestionsInfoCompatUtils;",
            "import com.android.inputmethod.latin.common.StringUtils;",
            "import com.android.inputmethod.latin.utils.ScriptUtils;",
            "import com.android.inputmethod.latin.utils.RunInLocale;",
            "import static com.android.inputmethod.latin.permissions.PermissionsManager.get;",
            "import com.android.inputmethod.latin.utils.TypefaceUtils;",
            "import com.android.inputmethod.latin.utils.ViewLayoutUtils;",
            "import com.android.inputmethod.latin.utils.ImportantNoticeUtils;",
            "import com.android.inputmethod.compat.UserDictionaryCompatUtils;",
            "import com.android.inputmethod.compat.BuildCompatUtils;",
            "import com.android.inputmethod.compat.EditorInfoCompatUtils;",
            "import com.android.inputmethod.compat.InputMethodServiceCompatUtils;",
            "import com.android.inputmethod.latin.common.CoordinateUtils;",
            "import com.android.inputmethod.latin.define.DebugFlags;",
            "import static com.android.inputmethod.latin.common.Constants.ImeOption.FORCE_ASCII;",
            "import static com.android.inputmethod.latin.common.Constants.ImeOption.NO_MICROPHONE;",
            "import static com.android.inputmethod.latin.common.Constants.ImeOption.NO_MICROPHONE_COMPAT;"};

    /**
     * Replacement for each EDITTED_STRING entry at the same index. An empty entry blanks the
     * matched import text; the line itself is kept, so an empty line remains where the import was.
     */
    private static final String[] REPLACED_STRING = {
            "import com.zennobex.keyboardview.keyboard.Key;",
            "import com.zennobex.keyboardview.keyboard.KeyDetector;",
            "import com.zennobex.keyboardview.keyboard.Keyboard;",
            "import com.zennobex.keyboardview.keyboard.KeyboardView;",
            "import com.zennobex.inputmethod.latin.settings.Settings;",
            "import com.zennobex.inputmethod.latin.settings.SettingsValues;",
            "import com.zennobex.keyboardview.keyboard.KeyboardId;",
            "import com.zennobex.keyboardview.keyboard.MainKeyboardView;",
            "import com.zennobex.keyboardview.keyboard.PointerTracker;",
            "import com.zennobex.keyboardview.keyboard.MoreKeysKeyboardView;",
            "import com.zennobex.inputmethod.latin.SuggestedWords;",
            "import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;",
            "import com.zennobex.inputmethod.compat.ViewOutlineProviderCompatUtils.InsetsUpdater;",
            "import com.zennobex.inputmethod.latin.common.ComposedData;",
            "import com.zennobex.inputmethod.latin.common.InputPointers;",
            "import com.zennobex.inputmethod.latin.makedict.UnsupportedFormatException;",
            "import com.zennobex.inputmethod.latin.makedict.WordProperty;",
            "import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion;",
            "import com.zennobex.inputmethod.latin.utils.BinaryDictionaryUtils;",
            "import com.zennobex.inputmethod.latin.utils.JniUtils;",
            "import com.zennobex.inputmethod.latin.utils.WordInputEventForPersonalization;",
            "import com.zennobex.inputmethod.latin.makedict.DictionaryHeader;",
            "import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;",
            "import com.zennobex.keyboardview.accessibility.AccessibilityUtils;",
            "",
            "import com.zennobex.inputmethod.compat.ViewOutlineProviderCompatUtils;",
            "import com.zennobex.inputmethod.event.Event;",
            "import com.zennobex.inputmethod.event.InputTransaction;",
            "import com.zennobex.keyboardview.keyboard.KeyboardActionListener;",
            "import com.zennobex.inputmethod.latin.Suggest.OnGetSuggestedWordsCallback;",
            "import com.zennobex.inputmethod.latin.inputlogic.InputLogic;",
            "import com.zennobex.inputmethod.latin.personalization.PersonalizationHelper;",
            "import com.zennobex.inputmethod.latin.utils.StatsUtils;",
            "import com.zennobex.inputmethod.latin.utils.StatsUtilsManager;",
            "import com.zennobex.keyboardview.keyboard.KeyboardLayoutSet;",
            "import com.zennobex.language.RichInputMethodSubtype;",
            "import com.zennobex.language.RichInputMethodManager;",
            "import com.zennobex.inputmethod.latin.AudioAndHapticFeedbackManager;",
            "import com.zennobex.inputmethod.latin.DictionaryFacilitatorImpl;",
            "import com.zennobex.keyboardview.theme.KeyboardTheme;",
            "import com.zennobex.inputmethod.latin.DictionaryFacilitator;",
            "import com.zennobex.inputmethod.latin.NgramContext;",
            "import com.zennobex.inputmethod.latin.WordComposer;",
            "import com.zennobex.inputmethod.latin.utils.SuggestionResults;",
            "import com.zennobex.inputmethod.latin.settings.SpacingAndPunctuations;",
            "import com.zennobex.keyboardview.keyboard.internal.KeyboardBuilder;",
            "import com.zennobex.keyboardview.keyboard.internal.KeyboardIconsSet;",
            "import com.zennobex.keyboardview.keyboard.internal.KeyboardParams;",
            "import com.zennobex.inputmethod.latin.PunctuationSuggestions;",
            "import com.zennobex.keyboardview.keyboard.MoreKeysPanel;",
            "import com.zennobex.inputmethod.latin.inputlogic.PrivateCommandPerformer;",
            "import com.zennobex.inputmethod.latin.makedict.NgramProperty;",
            "import com.zennobex.inputmethod.latin.makedict.ProbabilityInfo;",
            "import com.zennobex.common.utils.ApplicationUtils;",
            "import com.zennobex.inputmethod.latin.utils.DebugLogUtils;",
            "import com.zennobex.language.utils.LocaleUtils;",
            "",
            "import com.zennobex.inputmethod.compat.NotificationCompatUtils;",
            "import com.zennobex.inputmethod.latin.makedict.FormatSpec;",
            "import com.zennobex.common.constant.Constants;",
            "import com.zennobex.inputmethod.latin.common.FileUtils;",
            "import com.zennobex.inputmethod.latin.define.DecoderSpecificConstants;",
            "import com.zennobex.inputmethod.latin.utils.FileTransforms;",
            "import com.zennobex.inputmethod.latin.utils.MetadataFileUriGetter;",
            "import com.zennobex.inputmethod.latin.utils.TargetPackageInfoGetterTask;",
            "import com.zennobex.inputmethod.latin.common.NativeSuggestOptions;",
            "import com.zennobex.inputmethod.latin.utils.UncachedInputMethodManagerUtils;",
            "import com.zennobex.inputmethod.latin.define.ProductionFlags;",
            "import com.zennobex.inputmethod.latin.permissions.PermissionsUtil;",
            "import com.zennobex.inputmethod.latin.utils.ManagedProfileUtils;",
            "import com.zennobex.inputmethod.latin.permissions.PermissionsManager;",
            "import com.zennobex.inputmethod.compat.ViewCompatUtils;",
            "import com.zennobex.language.utils.AdditionalSubtypeUtils;",
            "import com.zennobex.language.utils.SubtypeLocaleUtils;",
            "import com.zennobex.inputmethod.latin.utils.DialogUtils;",
            "import com.zennobex.inputmethod.latin.utils.IntentUtils;",
            "import com.zennobex.inputmethod.latin.utils.ResourceUtils;",
            "import com.zennobex.inputmethod.latin.utils.FeedbackUtils;",
            "import com.zennobex.inputmethod.compat.TextViewCompatUtils;",
            "import com.zennobex.common.utils.LeakGuardHandlerWrapper;",
            "import com.zennobex.inputmethod.compat.TextInfoCompatUtils;",
            "import com.zennobex.inputmethod.latin.utils.SpannableStringUtils;",
            "import com.zennobex.inputmethod.compat.SuggestionsInfoCompatUtils;",
            "import com.zennobex.inputmethod.latin.common.StringUtils;",
            "import com.zennobex.inputmethod.latin.utils.ScriptUtils;",
            "import com.zennobex.language.RunInLocale;",
            "import static com.zennobex.inputmethod.latin.permissions.PermissionsManager.get;",
            "import com.zennobex.inputmethod.latin.utils.TypefaceUtils;",
            "import com.zennobex.inputmethod.latin.utils.ViewLayoutUtils;",
            "import com.zennobex.inputmethod.latin.utils.ImportantNoticeUtils;",
            "import com.zennobex.inputmethod.compat.UserDictionaryCompatUtils;",
            "import com.zennobex.common.utils.BuildCompatUtils;",
            "import com.zennobex.inputmethod.compat.EditorInfoCompatUtils;",
            "import com.zennobex.inputmethod.compat.InputMethodServiceCompatUtils;",
            "import com.zennobex.inputmethod.latin.common.CoordinateUtils;",
            "import com.zennobex.inputmethod.latin.define.DebugFlags;",
            "import static com.zennobex.common.constant.Constants.ImeOption.FORCE_ASCII;",
            "import static com.zennobex.common.constant.Constants.ImeOption.NO_MICROPHONE;",
            "import static com.zennobex.common.constant.Constants.ImeOption.NO_MICROPHONE_COMPAT;"};

    /**
     * Named logger shared by all methods through log; main detaches it from its parents and gives
     * it the file handler.
     */
    private static Logger logger = Logger.getLogger("ZengineScriptLog");

    /**
     * Runs both passes over the folder given as the only argument. Logger setup happens before the
     * first log call, so every message is written to the file and to standard output, and is not
     * also echoed by the root logger.
     */
    public static void main(String[] args) {
        // Any argument count other than one prints usage and returns before a log file is created,
        // so a wrong call leaves nothing on disk.
        if (args.length != 1) {
            System.out.println("Error : Parameter not matched, there's only 1 parameter and should be the project path (ex : /YourProject/)");
            return;
        }

        // Without this, the root logger's console handler would also print each INFO message to
        // standard error in SimpleFormatter's default two-line format, next to the copy log prints
        // to standard output.
        logger.setUseParentHandlers(false);
        FileHandler fileHandler = null;
        try {
            // A second-resolution timestamp in the file name gives each run its own log; two runs
            // started in the same second share a name, and append mode (true) adds to that file
            // instead of overwriting it.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            fileHandler = new FileHandler("ZengineScript_"+timeStamp+".log", true);
            logger.addHandler(fileHandler);
            // Installed on the file handler only, so INFO lines in the file come out as bare
            // message text; see NoTimestampFormatter.
            NoTimestampFormatter formatter = new NoTimestampFormatter();
            fileHandler.setFormatter(formatter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String rootPath = (args != null && args.length == 1) ? args[0] : DEFAULT_ROOT_PATH;
        log(logger, "=============== Start =============== ");

        // The root is not checked here; a missing folder makes addFileTree collect nothing, so the
        // deletion pass reports every listed entry as not deleted, and startEditFileRecursion logs
        // that the file does not exist.
        File rootFile = new File(rootPath);
        log(logger, "\n=== Start Delete Files === ");
        // Deletion runs first so the import pass later walks a tree that no longer holds the
        // deleted sources.
        startDeleteFileAndRes(rootFile);
        log(logger, "=== Finish Delete Files === ");

        log(logger, "\n=== Start Replace \"import\" === ");
        // Walks the tree afresh instead of reusing the deletion pass's list, so it sees the tree
        // as it is after deletion.
        startEditFileRecursion(rootFile);
        log(logger, "=== Finish Replace \"import\" === ");

        log(logger, "\n===============  End  =============== ");
    }

    /**
     * Collects the whole tree up front, then handles each entry once: matching res folders get
     * name-pattern deletion, other regular files get a digest lookup in the class map and then in
     * the resource map, and finally every entry still left in either map is logged as a failure,
     * followed by the totals.
     */
    private static void startDeleteFileAndRes(File rootFile){
        Collection<File> allFiles = new ArrayList<>();
        // Entries come in the order listFiles gives, which File does not define, and recursion
        // depth equals folder depth.
        addFileTree(rootFile, allFiles);

        // Incremented only after a delete call returns true, so failed deletions never raise the
        // total.
        int deletedCount = 0;
        // allFiles was collected before any deletion, and addFileTree lists a folder before its
        // children. A res folder's pattern deletions therefore happen before its files are
        // visited, and those files then fail isFile() and are skipped here. deleteResXmls removes
        // their keys from DELETE_SPECIFIC_RESOURCE itself.
        for (File scanfile : allFiles) {
            // Only these eight folder suffixes trigger pattern deletion; for example
            // .../res/drawable-xhdpi matches XHDPI, while .../res/drawable-land or
            // .../res/values-v21 fall through and their files are checked by digest alone.
            if (scanfile.isDirectory() && (
                    scanfile.getAbsolutePath().endsWith(RES_PATH+XML_PATH) ||
                    scanfile.getAbsolutePath().endsWith(RES_PATH+DRAWABLE) ||
                    scanfile.getAbsolutePath().endsWith(RES_PATH+HDPI) ||
                    scanfile.getAbsolutePath().endsWith(RES_PATH+MDPI) ||
                    scanfile.getAbsolutePath().endsWith(RES_PATH+XHDPI) ||
                    scanfile.getAbsolutePath().endsWith(RES_PATH+XXHDPI) ||
                    scanfile.getAbsolutePath().endsWith(RES_PATH+XXXHDPI) ||
                    scanfile.getAbsolutePath().endsWith(RES_PATH+VALUE)
            )){
                // continue keeps the folder itself out of the digest step; only its direct files
                // are pattern-matched, not files in its subfolders.
                deletedCount = deletedCount + deleteResXmls(scanfile.getAbsolutePath());
                continue;
            } else if (!scanfile.isFile()){
                continue;
            }

            // Whole-file digest; an unreadable file yields an empty string, which matches no key
            // because every key is a 32-character hex digest.
            String scanFileMD5 = getFileMD5(scanfile);
            // The class map is tried first; after a successful delete the loop moves on, so the
            // resource map is consulted only when the digest is not a class key or the class
            // delete failed.
            if (DELETE_JAVA_CLASSES.containsKey(scanFileMD5)) {
                String deletedFileName = scanfile.getPath();
                if (scanfile.delete()) {
                    // Removing the key means a second file with identical bytes later in the walk
                    // is kept, and marks the entry as done for the final report.
                    DELETE_JAVA_CLASSES.remove(scanFileMD5);
                    deletedCount++;
                    log(logger, "[Delete Class File] file : "+deletedFileName);
                    continue;
                } else {
                    // A failed delete keeps the key, so the entry shows up again as failed at the
                    // end; control falls through to the resource check.
                    log(logger, "[=== Delete Java Class Error ===] "+scanfile.getName()+" // delete operation failed");
                }
            }
            // Same handling for resources; no continue is needed because this is the last step of
            // the loop body.
            if (DELETE_SPECIFIC_RESOURCE.containsKey(scanFileMD5)) {
                String deletedFileName = scanfile.getPath();
                if (scanfile.delete()) {
                    DELETE_SPECIFIC_RESOURCE.remove(scanFileMD5);
                    deletedCount++;
                    log(logger, "[Delete Resource File] file : "+deletedFileName);
                } else {
                    log(logger, "[=== Delete Resource File Error ===] "+scanfile.getName()+" // delete operation failed");
                }
            }
        }

        // Each key still present is one failed entry, whether its file was never found or its
        // delete call failed.
        int notDeletedCount = 0;
        if (DELETE_JAVA_CLASSES.size() != 0){
            log(logger, "");
            // HashMap iteration order is unspecified, so failure lines appear in no fixed order.
            for(String key : DELETE_JAVA_CLASSES.keySet()) {
                // .java is added only here, for display; the map values hold bare class names.
                log(logger, "[Delete Class Failed] FileName : "+DELETE_JAVA_CLASSES.get(key)+".java");
                notDeletedCount++;
            }
            log(logger, "");
        }
        if (DELETE_SPECIFIC_RESOURCE.size() != 0){
            log(logger, "");
            for(String key : DELETE_SPECIFIC_RESOURCE.keySet()) {
                log(logger, "[Delete Resource Failed] FileName : "+DELETE_SPECIFIC_RESOURCE.get(key));
                notDeletedCount++;
            }
            log(logger, "");
        }
        // Counts only listed entries. Pattern deletions in res folders add to deletedCount, and
        // only those that match a listed digest remove an entry.
        String notDeletedCountDes = (notDeletedCount == 0) ? "all items in our list are deleted." : notDeletedCount+" item(s) in our list is(are) not deleted";
        // For example, 3 pattern deletions, 2 digest deletions and one class key left over log
        // "Total Delete Count : 5, and 1 item(s) in our list is(are) not deleted".
        log(logger, "\nTotal Delete Count : "+deletedCount+", and "+notDeletedCountDes);
    }

    /**
     * Deletes every entry directly inside the given folder whose name matches one of the patterns,
     * without looking into subfolders, and returns how many deletions succeeded. A listing that
     * comes back null logs one error and returns 0; a folder with no matching names returns 0
     * without a log line.
     */
    private static int deleteResXmls(final String path){
        File resXmlFolder = new File(path + SLASH);

        int deleteCount = 0;

        // listFiles applies the filter to each entry's name only; the folder's path has no bearing
        // on the match.
        File[] deleteResXmlfiles = resXmlFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // String.matches must cover the whole name, so the first eight patterns need their
                // prefix and a .xml ending, as row_example.xml matches row_.*\\.xml but
                // row_example.xml.bak does not; the last three accept the text anywhere and any
                // extension, so keyboard_background_lxx_light.9.png in a drawable folder is
                // removed by the _lxx_light rule.
                return name.matches("kbd_.*\\.xml")
                        || name.matches("key_.*\\.xml")
                        || name.matches("keys_.*\\.xml")
                        || name.matches("keyboard_layout_.*\\.xml")
                        || name.matches("keystyle_.*\\.xml")
                        || name.matches("row_.*\\.xml")
                        || name.matches("rows_.*\\.xml")
                        || name.matches("rowkey_.*\\.xml")

                        || name.matches(".*_lxx_light.*")
                        || name.matches(".*lxx-light.*")
                        || name.matches("img_keyboard_theme_preview_lxx_light.*");
                }
            }
        );

        // listFiles returns null when the path is not a folder or cannot be read; an empty array
        // means the folder was read but held no matching names.
        if (deleteResXmlfiles != null){
            for (File deleteResXmlfile : deleteResXmlfiles) {
                // Guards against an entry vanishing between the listing and this point.
                if (deleteResXmlfile.exists()) {
                    String deletedFileName = deleteResXmlfile.getPath();
                    // A listed resource deleted here by name leaves the list too, so the report
                    // does not show it as failed.
                    String deletedFileMD5 = getFileMD5(deleteResXmlfile);
                    // The digest must be taken before this call, since a deleted file can no
                    // longer be read; if hashing failed, the empty digest removes no key.
                    if (deleteResXmlfile.delete()) {
                        DELETE_SPECIFIC_RESOURCE.remove(deletedFileMD5);
                        deleteCount++;
                        log(logger, "[Delete Resource File] file : "+deletedFileName);
                    } else {
                        log(logger, "[=== Delete Resource File Error ===] "+deleteResXmlfile.getName()+" // delete operation failed");
                    }
                }
            }
        } else {
            log(logger, "[=== Delete Resource File Error ===] // There's no any kbd_xxx.xml, key_xxx.xml, keys_xxx.xml, keyboard_layout_xxx.xml, keystyle_xxx.xml, row_xxx.xml, rows_xxx.xml, rowkey_xxx.xml");
        }

        // Only successful deletions are counted; failures are logged but not added.
        return deleteCount;
    }

    /**
     * Streams the file through an MD5 digest in 1 KB chunks, so memory use does not grow with file
     * size, and returns 32 lowercase hex characters. Null input returns an empty string at once; a
     * missing file, a folder or any read error prints the stack trace and also returns an empty
     * string.
     */
    private static String getFileMD5(File file) {

        if (file == null)
            return "";

        FileInputStream fis = null;
        try {
            // MD5 is one of the algorithms every Java platform is required to provide, so this
            // lookup is not expected to fail.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            int len = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream and may fill only part of the buffer, which is why
            // only len bytes are fed to the digest each time.
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // For MD5 this yields 16 bytes and resets the digest object.
            byte[] result = digest.digest();
            return md5ToHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on both the return path and the error path, so an opened stream is closed
            // either way.
            closeFileQuietly(fis);
        }
    }

    /**
     * Turns each byte into two lowercase hex digits. Example: byte -1 becomes 255 and then ff;
     * byte 10 stays 10, is under 16, so gets a leading 0 and becomes 0a; a 16-byte MD5 therefore
     * yields 32 characters.
     */
    private static String md5ToHex(byte[] md5) {
        if (md5 == null || md5.length == 0){
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int offset = 0; offset < md5.length; offset ++) {
            int i = md5[offset];
            // Java bytes are signed, so values 128 to 255 arrive as -128 to -1; adding 256
            // restores the unsigned value.
            if (i < 0){
                i += 256;
            }
            // Integer.toHexString drops leading zeros, so values below 16 need this padding to
            // keep every byte at two characters and the total length fixed.
            if (i < 16){
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    /**
     * Closes the stream if one was opened and ignores close errors, since by then the digest is
     * already computed or the read has already failed.
     */
    private static void closeFileQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * Appends every file and folder below the given one, depth first; the starting folder itself
     * is not added. listFiles returns null for a regular file, a missing path or an unreadable
     * folder, which ends the recursion there.
     */
    private static void addFileTree(File file, Collection<File> all) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Adding before recursing gives the parent-before-children order that
                // startDeleteFileAndRes relies on.
                all.add(child);
                addFileTree(child, all);
            }
        }
    }

    /**
     * Depth-first walk that hands each non-directory entry to editFileIfNeed; the starting
     * argument may itself be a single file.
     */
    private static void startEditFileRecursion(File file) {
        // A null or missing path is logged and the walk stops there; the message says the file
        // does not exist.
        if(file == null || !file.exists()) {
            log(logger, "檔案不存在, file = " + file);
        }else if(file.isDirectory()) {
            File[] files = file.listFiles();
            // null here means the folder could not be listed; it is skipped without a log line.
            if(files == null) {
                return;
            }

            for(File childFile : files) {
                startEditFileRecursion(childFile);
            }
        }else {
            // Anything that exists and is not a directory reaches the edit step, which does its
            // own name filtering.
            editFileIfNeed(file);
        }
    }

    /**
     * Reads a .java file as UTF-8 lines, replaces listed imports in the header up to the first
     * line containing {, and writes the file back only if some line changed, so untouched files
     * keep their bytes and modification times.
     */
    private static void editFileIfNeed(File file) {
        // The name check uses contains: Foo.java and Foo.java.orig both pass, FooJava.kt does not.
        if(file == null || !file.exists() || !file.getName().contains(FILENAME_EXTENSION_JAVA))
            return;

        try {
            boolean needToRewrite = false;
            Path filePath = FileSystems.getDefault().getPath(file.getParent(), file.getName());
            // readAllLines throws an IOException subclass if the bytes are not valid UTF-8; the
            // catch below then prints the trace and the file is left as it was. Copying into an
            // ArrayList guarantees a list whose elements can be replaced.
            List<String> fileContent = new ArrayList<>(Files.readAllLines(filePath, StandardCharsets.UTF_8));
            for (int i=0; i < fileContent.size(); i++) {
                String lineString = fileContent.get(i);
                boolean hasEditted = false;

                // Any { counts, so a header comment holding {@link X} before the imports ends the
                // scan early and the imports after it stay unchanged.
                if (lineString.contains(BREAK_KEY_WORD)){
                    // Only the header before the first BREAK_KEY_WORD is scanned for imports.
                    break;
                }

                // Tries entries in array order and keeps the first hit, so a line gets at most one
                // replacement even if it held two listed imports.
                for (int j=0; j < EDITTED_STRING.length; j++){
                    if (lineString.contains(EDITTED_STRING[j])){
                        // replace swaps every occurrence of the matched text in the line and keeps
                        // the rest, so a trailing comment after the import survives.
                        lineString = lineString.replace(EDITTED_STRING[j], REPLACED_STRING[j]);
                        hasEditted = true;
                        break;
                    }
                }
                if (hasEditted) {
                    // Changes only the in-memory copy; the file on disk is written once, after the
                    // loop.
                    fileContent.set(i, lineString);
                    needToRewrite = true;
                }
            }

            if (needToRewrite){
                // Files.write puts the platform line separator after every line, including the
                // last, so a file that used other separators or lacked a final newline comes back
                // with those changed.
                Files.write(filePath, fileContent, StandardCharsets.UTF_8);
                log(logger, "[Replace \"import\"] file = "+file);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends each message to the logger at INFO, which the file handler writes as bare text, and to
     * standard output, so the console and the log file show the same lines.
     */
    private static void log(Logger logger, String s) {
        logger.info(s);
        System.out.println(s);
    }

    /**
     * Writes INFO records as just the message plus a line end, without SimpleFormatter's date and
     * source header; records at any other level keep the default format.
     */
    private static class NoTimestampFormatter extends SimpleFormatter {
        @Override public synchronized String format(LogRecord record) {
            // INFO is a shared Level constant, so the identity check holds for records made by
            // logger.info, the only logging call log makes.
            if(record.getLevel() == Level.INFO) {
                // The line end is fixed at CRLF regardless of platform, so the log file uses
                // Windows-style line ends.
                return record.getMessage() + "\r\n";
            }
            // Non-INFO records get the full two-line format with date, source and level.
            return super.format(record);
        }
    }
}
