package com.nj.wellsign.young.quill.jtar.data;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/** The tags that label pages; each page keeps its own set of tags of one manager. */
public class TagManager {

    public TagSet newTagSet() {
        return new TagSet();
    }

    /** The tags of one page. */
    public class TagSet {
        private final Set<String> tags = new LinkedHashSet<>();

        public TagSet copy() {
            TagSet copy = new TagSet();
            copy.tags.addAll(tags);
            return copy;
        }

        /** Writes the number of tags, then each tag. */
        public void write_to_stream(DataOutputStream out) throws IOException {
            out.writeInt(tags.size());
            for (String tag : tags) {
                out.writeUTF(tag);
            }
        }
    }
}
