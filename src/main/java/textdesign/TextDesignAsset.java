package textdesign;

import java.io.Serializable;

/**
 * A text design: how the renderer lays out a text. Its id may end in a version, "_v" and a
 * number.
 */
public class TextDesignAsset implements Serializable {
    /**
     * The designs every editor has.
     */
    public static final String[] DEFAULT_IDS = {"imgly_text_design_plain", "imgly_text_design_bold", "imgly_text_design_boxed"};

    private final String id;

    public TextDesignAsset(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getIdWithoutVersion() {
        return id.replaceFirst("_v\\d+$", "");
    }
}
