/*
 * Reads an XML file from app-internal storage or, failing that, from assets, keeps the raw text in
 * content and walks it with an Android pull parser in two alternating phases. Outside entries,
 * each start tag followed by text becomes a trimmed key/value in values. A decoded entry-start tag
 * switches to collecting child tags into an Entry, which is appended to entries when a decoded end
 * tag closes it. The public fields accumulate across parse calls, and getEntryCount and findEntry
 * read entries afterwards.
 */
package app.config.xml;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import app.common.util.text.codec.ByteStringDecoder;
import app.common.util.text.codec.StringDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigParser {

    // 读到的原始 XML 内容
    public String content = null;

    // 简单 key-value
    public HashMap<String, String> values = new HashMap<>();

    // 解析出的 entries 列表
    public List<Entry> entries = new ArrayList<>();

    /**
     * 解析内部文件或 assets 中的 XML 文件。
     */
    public void parse(Context ctx, String fileName) {
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            String xmlString = readFile(ctx, fileName);
            // With no file in either location, content, values and entries are left as they were.
            if (xmlString == null) {
                return;
            }
            content = xmlString;

            parser.setInput(new StringReader(xmlString));
            int type = parser.getEventType();

            // Each pass runs the key/value phase, then reads one entry, then loops back; it ends
            // only through the return below or an exception.
            while (true) {
                // 读取简单的 key=value，遇到条目开始标签时转去解析条目
                boolean entryStarted = false;
                while (type != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        // The parser advances before the name checks, so continue resumes on the
                        // event after the start tag instead of re-reading it.
                        type = parser.next();
                        // This decoded tag stores no value, but its child tags are still visited
                        // as keys.
                        if (StringDecoder.decode(new byte[]{}, 21).equals(name)) {
                            // 跳过该标签本身
                            continue;
                        }
                        if (ByteStringDecoder.decode(new byte[]{}, 34).equals(name)) {
                            entryStarted = true;
                            break;
                        }
                        // A start tag directly followed by another tag stores nothing; if
                        // whitespace text, such as a newline before a child, comes first, the tag
                        // name maps to an empty string.
                        if (type == XmlPullParser.TEXT) {
                            String text = parser.getText();
                            if (text != null) {
                                text = text.trim();
                                values.put(name, text);
                            }
                        }
                        continue;
                    }
                    type = parser.next();
                }
                // Reaching the document end finishes parsing, including right after an unclosed
                // entry, whose partial data is then dropped.
                if (!entryStarted) {
                    return;
                }

                // 解析条目内的子标签，直到条目结束标签
                Entry entry = null;
                while (type != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        type = parser.next();
                        if (type == XmlPullParser.TEXT) {
                            String text = parser.getText();
                            if (text != null) {
                                text = text.trim();

                                // Created on the first text child, so an entry with no text
                                // children is never added.
                                if (entry == null) {
                                    entry = new Entry();
                                }

                                // 根据标签名填充 Entry
                                if (ByteStringDecoder.decode(new byte[]{}, 221).equals(name)) {
                                    entry.setId(Integer.parseInt(text));
                                } else if (StringDecoder.decode(new byte[]{}, 245).equals(name)) {
                                    entry.setPages(Integer.parseInt(text));
                                } else if (StringDecoder.decode(new byte[]{}, 47).equals(name)) {
                                    entry.setTitle(text);
                                } else if (ByteStringDecoder.decode(new byte[]{}, 82).equals(name)) {
                                    entry.setPath(text);
                                } else if (ByteStringDecoder.decode(new byte[]{}, 162).equals(name)) {
                                    entry.setWeight(Float.parseFloat(text));
                                }
                            }
                        }
                    } else if (type == XmlPullParser.END_TAG) {
                        String tagName = parser.getName();
                        // Only this decoded end tag closes the entry; other end tags inside it are
                        // passed over, and after the break the key/value phase resumes from this
                        // event.
                        if (ByteStringDecoder.decode(new byte[]{}, 43).equals(tagName)) {
                            if (entry != null) {
                                entries.add(entry);
                            }
                            break;
                        }
                    }
                    type = parser.next();
                }
            }

        } catch (Exception e) {
            // Any failure is logged and not rethrown, so callers keep whatever values and entries
            // were gathered before it.
            Log.e(StringDecoder.decode(new byte[]{}, 24), e.toString());
        }
    }

    /**
     * 先从应用内部文件读取，失败时再从 assets 读取；都失败时返回 null
     */
    public final String readFile(Context context, String fileName) {
        // FileNotFoundException from openFileInput is an IOException, so a missing internal file
        // falls through to assets; bytes become text in the platform default charset.
        try {
            FileInputStream stream = context.openFileInput(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer);
        } catch (IOException e) {
            try {
                InputStream stream = context.getAssets().open(fileName);
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                return new String(buffer);
            } catch (IOException e1) {
                e1.printStackTrace();
                // Failing in assets as well yields null, which parse treats as nothing to read.
                return null;
            }
        }
    }

    /**
     * 获取原始 XML 内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 返回解析到的 entries 数量
     */
    public int getEntryCount() {
        return entries.size();
    }

    /**
     * 查找某个 id 的 Entry（若存在）
     */
    public Entry findEntry(int id) {
        // Returns the first match, so with duplicate ids later entries are never found; null when
        // no id matches.
        for (Entry e : entries) {
            if (e != null && e.getId() == id) {
                return e;
            }
        }
        return null;
    }

    /**
     * Holder filled by parse; unset fields keep id and pages 0, empty title and path, and weight
     * 0.
     */
    public static class Entry {
        public int id;
        public int pages;
        public String title = "";
        public String path = "";
        public float weight = 0f;

        public int getPages() {
            return pages;
        }

        public String getTitle() {
            return title;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getId() {
            return id;
        }

        public String describe() {
            // Joins decoded labels with every field, weight included, into one string.
            return ByteStringDecoder.decode(new byte[]{}, 65) + id
                    + ByteStringDecoder.decode(new byte[]{}, 238) + pages
                    + StringDecoder.decode(new byte[]{}, 159) + title
                    + StringDecoder.decode(new byte[]{}, 60) + path
                    + ByteStringDecoder.decode(new byte[]{}, 141) + weight
                    + ByteStringDecoder.decode(new byte[]{}, 88);
        }
    }
}
