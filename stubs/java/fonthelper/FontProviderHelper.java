// Stands in for emoji2's FontRequestEmojiCompatConfig.FontProviderHelper; the loader only needs
// it to be present (its typeface building is TypefaceFactory).
package fonthelper;

public class FontProviderHelper {
}
