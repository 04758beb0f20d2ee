package unnamed;

import com.dalrino.j2me.TextResources;

/**
 * Text resources for the "en" language code.
 */
public class EnglishStrings extends TextResources {
    public EnglishStrings() {
        super("en");
    }
}
