/*
 * Collects database server log entries for each configured resource and sends them to the server
 * as statistics messages. Ordinary databases are read with a SQL query over an instance log
 * history view, for the window between the stored increment time and now. The CSS, ASM, ASMM,
 * CSSM, WATCHER and MONITOR resource types instead have their log files on disk read
 * incrementally, by one parser per resource id held in a static map that remembers the current
 * file, byte offset and half-built entry between runs. Each line is cut into words classified by a
 * trie of word templates, grouped into statements by a per-format state machine, and the
 * statements fill ELog entries that are converted and sent in batches.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseServerLog;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseServerLogStatistic;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The generic type is what doGatherData returns. Only query-based resources add to that list;
 * file-based resources are parsed and sent from inside the loop, so a run over only file-based
 * resources returns null.
 */
public class DatabaseServerLogGather
        extends BaseDatabaseGather<List<DatabaseServerLogStatistic>> {

    /**
     * Reads a directory of rotating log files from where the last call stopped. curLogFileName and
     * curLogFilePos persist between parseLogs calls, and when the current file is used up the next
     * file in timestamp order is opened. Subclasses supply the file-name pattern, the word
     * template tree and the doParseLog step that turns text into entries of type T.
     */
    public abstract static class LogParser<T> {

        /**
         * One element of a word template. A constant matches its exact text; a digit or letter
         * element matches count characters of that class, or the rest of the word when count is
         * null; TYPE_DIGIT_OR_LETTER has no character check in parse, so it accepts any
         * characters. location decides whether the element is matched at the start or at the end
         * of the word.
         */
        protected static class WordDesc implements Comparable<WordDesc> {
            public static final int TYPE_CONST = 0;
            public static final int TYPE_DIGIT = 1;
            public static final int TYPE_LETTER = 2;
            public static final int TYPE_DIGIT_OR_LETTER = 3;
            /**
             * These are the only locations parse switches on; any other value falls back to the
             * forward scan from index 0.
             */
            public static final int LOCATION_FIRST = 0;
            public static final int LOCATION_LAST = 2;

            /**
             * Constant element matched at the start of a word.
             */
            public WordDesc(String value) {
                this(value, 0);
            }

            public WordDesc(String value, int location) {
                this.location = location;
                this.value = value;
            }

            /**
             * Character-class element matched at the start of the word; a null count makes it
             * consume the whole remaining word.
             */
            public WordDesc(int type, Integer count) {
                this(type, 0, count);
            }

            public WordDesc(int type, int location, Integer count) {
                this.type = type;
                this.location = location;
                this.count = count;
            }

            /**
             * Defaults to TYPE_CONST, so the value-only constructors need not set it.
             */
            public int type = TYPE_CONST;
            public String value;
            /**
             * Integer rather than int so that null can mean unbounded; getCommonTemplateDesc and
             * compareTo treat null on its own terms.
             */
            public Integer count;
            public int location;

            /**
             * Set only on elements built by getCommonTemplateDesc: COMMON_ALL when the shared part
             * covers both inputs, COMMON_PATICAL when only the smaller count is shared and a
             * remainder is left on one side.
             */
            public static final int COMMON_PATICAL = 0;
            public static final int COMMON_ALL = 1;

            public int commonStatus;

            /**
             * Computes what two elements have in common so the tree can share one node between
             * templates. Elements of different type or location, constants with different text,
             * and a bounded count paired with a null count share nothing and give null. For
             * bounded counts the shared count is the minimum, and both inputs are reduced in place
             * by it: digit 4 against digit 2 gives a shared digit 2, leaving this with 2 and other
             * with 0. lookupAndInsert relies on this mutation to know what remains below the
             * shared node.
             */
            public WordDesc getCommonTemplateDesc(WordDesc other) {
                if (this.type != other.type || this.location != other.location) {
                    return null;
                }
                WordDesc common = null;
                switch (this.type) {
                    case TYPE_CONST:
                        if (StringUtil.equals(this.value, other.value)) {
                            common = new WordDesc(this.value, this.location);
                            common.commonStatus = COMMON_ALL;
                        }
                        break;
                    default:
                        // Both unbounded: the shared element is also unbounded and fully covers
                        // both inputs.
                        if (this.count == null && other.count == null) {
                            common = new WordDesc(this.type, this.location, other.count);
                            common.commonStatus = COMMON_ALL;
                        } else if (this.count != null && other.count != null) {
                            common = new WordDesc(this.type, this.location, Math.min(this.count, other.count));
                            // Equal counts leave nothing over, so neither input is changed.
                            if (this.count == other.count) {
                                common.commonStatus = COMMON_ALL;
                            } else {
                                common.commonStatus = COMMON_PATICAL;
                                this.count -= common.count;
                                other.count -= common.count;
                            }
                        }
                        break;
                }
                return common;
            }

            /**
             * Orders siblings so parse tries them in a fixed order: by type first, so constants
             * come before digits, digits before letters and the any-character element last; then
             * constants by text and counted elements by count, shortest first, with a null count
             * after every bounded one. For example digit 2 sorts before digit 4, which sorts
             * before digit with a null count.
             */
            @Override
            public int compareTo(WordDesc o) {
                int ret = this.type - o.type;
                if (ret != 0) {
                    return ret;
                }
                switch (this.type) {
                    case TYPE_CONST:
                        return this.value.compareTo(o.value);
                    default:
                        // Mapping null to Integer.MAX_VALUE puts unbounded elements last; with the
                        // non-negative counts the templates use, the subtraction stays within int
                        // range.
                        int thisCount = count == null ? Integer.MAX_VALUE : count;
                        int otherCount = o.count == null ? Integer.MAX_VALUE : o.count;
                        return thisCount - otherCount;
                }
            }

            /**
             * @param str
             * @return newStr
             */
            public String parse(String str, String wordSep) {
                // Matches this element against the first word of str, the text before the first
                // wordSep, and returns what is left of that word after the matched characters are
                // removed; text from the separator onward is not part of the result. When the word
                // is too short or a character does not fit, str comes back unchanged, which
                // callers detect by comparing lengths. Example: "[INFO]" with constant "[" at the
                // start gives "INFO]", then constant "]" at the end gives "INFO", then constant
                // "INFO" gives an empty string, meaning the whole word matched.
                int loopCount = 0;
                int endIndex = getFirstWordEndIndex(str, wordSep);
                // A constant needs the word to be at least as long as its text.
                if (this.type == TYPE_CONST) {
                    int valLen = this.value.length();
                    if (endIndex < valLen) {
                        return str;
                    }
                    loopCount = valLen;
                } else {
                    // An unbounded element consumes the whole word; a bounded one needs at least
                    // count characters.
                    if (count == null) {
                        loopCount = endIndex;
                    } else {
                        if (endIndex < count) {
                            return str;
                        }
                        loopCount = count;
                    }
                }

                int start = 0;
                int inc = 1;
                switch (location) {
                    case LOCATION_FIRST:
                        start = 0;
                        inc = 1;
                        break;
                    case LOCATION_LAST:
                        // Matching from the end starts on the last character of the word and walks
                        // backwards while value.charAt(i) walks forwards, so a multi-character
                        // constant at LOCATION_LAST has to be stored with its characters reversed;
                        // the templates here use only single characters at that location.
                        start = endIndex - 1;
                        inc = -1;
                        break;
                }
                char curChar = ' ';
                for (int i = 0; i < loopCount; i++) {
                    curChar = str.charAt(start + inc * i);
                    // TYPE_DIGIT_OR_LETTER has no case here, so every character passes for it.
                    switch (type) {
                        case TYPE_CONST:
                            if (curChar != value.charAt(i)) {
                                return str;
                            }
                            break;
                        case TYPE_DIGIT:
                            if (!Character.isDigit(curChar)) {
                                return str;
                            }
                            break;
                        case TYPE_LETTER:
                            if (!Character.isLetter(curChar)) {
                                return str;
                            }
                            break;
                    }
                }
                // Forward: drop the first loopCount characters of the word. Backward: keep the
                // word up to endIndex minus loopCount. For "INFO]" with "]" at the end: endIndex
                // 5, start 4, loopCount 1, result substring(0, 4) = "INFO".
                return inc > 0 ? str.substring(start + inc * loopCount, endIndex)
                        : str.substring(0, start + inc * loopCount + 1);
            }

            /**
             * Index of the first separator, or the length of str when there is none, and 0 for
             * empty input; for "abc def" with a space this is 3.
             */
            public static int getFirstWordEndIndex(String str, String wordSep) {
                if (StringUtil.isEmpty(str)) {
                    return 0;
                }
                int endIndex = str.indexOf(wordSep);
                if (endIndex == -1) {
                    endIndex = str.length();
                }
                return endIndex;
            }

            /**
             * Readable form used by the tree's toString; an unbounded count prints as "null".
             */
            @Override
            public String toString() {
                String typeStr = "";
                switch (type) {
                    case TYPE_CONST:
                        typeStr = "const";
                        break;
                    case TYPE_DIGIT:
                        typeStr = "digit";
                        break;
                    case TYPE_LETTER:
                        typeStr = "letter";
                        break;
                    case TYPE_DIGIT_OR_LETTER:
                        typeStr = "digit or letter";
                        break;
                }
                String locationStr = "";
                switch (location) {
                    case LOCATION_FIRST:
                        locationStr = "first";
                        break;
                    case LOCATION_LAST:
                        locationStr = "last";
                        break;
                }
                if (type == TYPE_CONST) {
                    return String.format("type: %s, location: %s, value: %s", typeStr, locationStr, value);
                } else {
                    return String.format("type: %s, location: %s, count: %s", typeStr, locationStr, String.valueOf(count));
                }
            }
        }

        /**
         * A trie node of word templates: each path from the root spells a template as a sequence
         * of WordDesc elements, and the node where a template ends carries its wordMeaning code.
         * The root has no element. Children are tried in list order during parse, so sort has to
         * run after all templates are inserted.
         */
        protected static class WordDescTreeNode implements Comparable<WordDescTreeNode> {
            public WordDescTreeNode() {
            }

            /**
             * Links itself into the parent's children at the end of the list; a null parent
             * creates a detached node.
             */
            public WordDescTreeNode(WordDescTreeNode parent, WordDesc desc) {
                this.wordDesc = desc;
                this.parent = parent;
                if (this.parent != null) {
                    parent.children.add(this);
                }
            }

            /**
             * Code returned when no template matches; the meaning codes the parsers use start at
             * 1, so 0 cannot clash with them.
             */
            public static final int WORD_NO_MEANING = 0;
            public WordDesc wordDesc;
            public WordDescTreeNode parent;
            public List<WordDescTreeNode> children = new ArrayList<WordDescTreeNode>();
            /**
             * Stays 0 on nodes where no template ends, so a word used up at such a node counts as
             * no match there.
             */
            public int wordMeaning;
            /**
             * Only set while toString walks the tree.
             */
            public int depth;

            /**
             * Adds a template with the given meaning, reusing prefixes already in the tree. The
             * first child whose element has something in common with the first new element is
             * followed; if none has, the whole template becomes a new branch. On a partial overlap
             * the child's element is replaced by the shared part, the child's leftover is spliced
             * in below it above its old children, and the new template's leftover becomes a new
             * child that continues the path. The remaining elements are inserted recursively, the
             * last one receives the meaning, and the method returns this, not the leaf.
             */
            public WordDescTreeNode lookupAndInsert(int wordMeaning, WordDesc... otherWordDescs) {
                if (wordDesc == null && MiscUtil.isEmpty(children)) {
                    this.appendChildren(otherWordDescs).wordMeaning = wordMeaning;
                    return this;
                }
                if (MiscUtil.isEmpty(children)) {
                    this.appendChildren(otherWordDescs).wordMeaning = wordMeaning;
                    return this;
                }
                WordDescTreeNode curNode = null;
                WordDesc curWordDesc = null;
                WordDesc otherWordDesc = otherWordDescs[0];
                WordDesc commonWordDesc = null;
                for (int i = 0; i < children.size(); i++) {
                    curNode = children.get(i);
                    curWordDesc = curNode.wordDesc;
                    commonWordDesc = curWordDesc.getCommonTemplateDesc(otherWordDesc);
                    if (commonWordDesc != null) {
                        break;
                    }
                }
                if (commonWordDesc == null) {
                    this.appendChildren(otherWordDescs).wordMeaning = wordMeaning;
                    return this;
                }
                // Example: a root holding digit 4, "-", digit 2 receives digit 2, ":", ... The
                // shared element is digit 2 with leftover 2 on the old side and 0 on the new side;
                // the node becomes digit 2, a digit 2 node is spliced in above the old "-" branch,
                // nothing is appended for the new side, and ":" is then added under the shared
                // node as a sibling of the spliced one.
                if (commonWordDesc.commonStatus == WordDesc.COMMON_PATICAL) {
                    curNode.wordDesc = commonWordDesc;
                    // A leftover of 0 means that side is fully covered by the shared node and
                    // needs no node of its own.
                    if (curWordDesc.count > 0) {
                        curNode.insertChildren(curWordDesc);
                    }
                    if (otherWordDesc.count > 0) {
                        curNode = curNode.appendChildren(otherWordDesc);
                    }
                }
                // Last element of the template: the node reached gets the meaning; when two
                // templates end on the same node, the later insertion overwrites the earlier
                // meaning.
                if (otherWordDescs.length == 1) {
                    curNode.wordMeaning = wordMeaning;
                    return this;
                }
                WordDesc[] newOtherDescs = new WordDesc[otherWordDescs.length - 1];
                for (int i = 0; i < newOtherDescs.length; i++) {
                    newOtherDescs[i] = otherWordDescs[i + 1];
                }
                curNode.lookupAndInsert(wordMeaning, newOtherDescs);
                return this;
            }

            /**
             * Only children are ever sorted, so the root's null element is never compared.
             */
            @Override
            public int compareTo(WordDescTreeNode o) {
                return this.wordDesc.compareTo(o.wordDesc);
            }

            /**
             * Breadth-first walk that sorts every node's children with compareTo, giving the try
             * order parse depends on; for example the level constants under "]" end up before the
             * any-character element that marks an instance name.
             */
            public WordDescTreeNode sort() {
                List<WordDescTreeNode> queue = new ArrayList<WordDescTreeNode>();
                queue.add(this);
                WordDescTreeNode removed = null;
                while (queue.size() > 0) {
                    removed = queue.remove(0);
                    queue.addAll(removed.children);
                    if (removed.children.size() > 1) {
                        Collections.sort(removed.children);
                    }
                }
                return this;
            }

            /**
             * Splits a line on single spaces and classifies each word with parse, merging a word
             * into the previous one when its meaning is equal, or smaller and sharing a bit with
             * it: meaning 1 after meaning 3 merges because 1 & 3 = 1. prefixBlank gains one space
             * per split piece, including the empty pieces from runs of spaces, so "a  b" splits
             * into "a", "", "b" and merges back as "a  b". A non-null lastRowWord seeds an empty
             * word with that meaning, added to the list only if the first word merges into it.
             */
            public List<Word> parseLine(Word lastRowWord, String str) {
                List<Word> list = new ArrayList<Word>();
                String[] arr = str.split(" ");
                Word lastWord = null;
                if (lastRowWord != null) {
                    lastWord = new Word("", lastRowWord.meaning);
                }
                String prefixBlank = "";
                for (String s : arr) {
                    prefixBlank = prefixBlank + " ";
                    if (StringUtil.isEmpty(s)) {
                        continue;
                    }
                    int semantics = this.parse(s, " ");
                    if (lastWord != null && (semantics == lastWord.meaning
                            || (semantics < lastWord.meaning && (semantics & lastWord.meaning) > 0))) {
                        lastWord.word += prefixBlank + s;
                        prefixBlank = "";
                        if (list.size() == 0) {
                            list.add(lastWord);
                        }
                    } else {
                        list.add(new Word(s, semantics));
                        prefixBlank = "";
                        lastWord = list.get(list.size() - 1);
                    }
                }
                return list;
            }

            /**
             * @param str
             * @return wordMeaning
             */
            public int parse(String str, String wordSep) {
                // Strips this node's element from the word, then returns this node's meaning when
                // the word is used up, or asks the children in order and returns the first
                // non-zero meaning. An unchanged length means the element did not match and the
                // whole branch is abandoned. The root has no element and goes straight to its
                // children. Only the first word of str is examined, because WordDesc.parse drops
                // everything from the separator onward.
                String reducedStr = str;
                if (wordDesc != null) {
                    reducedStr = wordDesc.parse(reducedStr, wordSep);
                    if (str.length() == reducedStr.length()) {
                        return WORD_NO_MEANING;
                    } else {
                        if (StringUtil.isEmpty(reducedStr) || reducedStr.startsWith(wordSep)) {
                            return this.wordMeaning;
                        }
                    }
                }
                if (MiscUtil.isNotEmpty(children)) {
                    int wordMeaning = WORD_NO_MEANING;
                    for (WordDescTreeNode child : children) {
                        wordMeaning = child.parse(reducedStr, wordSep);
                        if (wordMeaning != WORD_NO_MEANING) {
                            return wordMeaning;
                        }
                    }
                }
                return WORD_NO_MEANING;
            }

            /**
             * Throws when the node has no children.
             */
            public WordDescTreeNode getFirstChild() {
                return children.get(0);
            }

            /**
             * Splices a chain of new nodes between this node and its current children: the old
             * child list is moved under the last new node and each old child's parent is pointed
             * at it. Returns that last new node. lookupAndInsert uses it to keep the leftover of a
             * partially shared element above the old subtree.
             */
            public WordDescTreeNode insertChildren(WordDesc... otherDescs) {
                List<WordDescTreeNode> oldChildren = this.children;
                this.children = new ArrayList<WordDescTreeNode>();
                WordDescTreeNode parent = this;
                WordDescTreeNode child = null;
                for (int i = 0; i < otherDescs.length; i++) {
                    child = new WordDescTreeNode(parent, otherDescs[i]);
                    parent = child;
                }
                parent.children = oldChildren;
                if (MiscUtil.isNotEmpty(parent.children)) {
                    for (WordDescTreeNode newChild : parent.children) {
                        newChild.parent = parent;
                    }
                }
                return child;
            }

            /**
             * Adds the elements as one new branch below this node, each under the previous one,
             * and returns the deepest new node; an empty argument returns null.
             */
            public WordDescTreeNode appendChildren(WordDesc... otherDescs) {
                WordDescTreeNode parent = this;
                WordDescTreeNode child = null;
                for (int i = 0; i < otherDescs.length; i++) {
                    child = new WordDescTreeNode(parent, otherDescs[i]);
                    parent = child;
                }
                return child;
            }

            /**
             * Swaps the first child for a node holding other, which takes over the old child's
             * children. The new node is appended at the end of the children list, so it is first
             * only when it was the only child.
             */
            public WordDescTreeNode replaceFirstChild(WordDesc other) {
                // 1 rm wordDescTreeNode.child
                WordDescTreeNode removedChild = children.get(0);
                children.remove(0);
                // 2 add new child
                WordDescTreeNode newChild = new WordDescTreeNode(this, other);
                // 3. tie
                newChild.children = removedChild.children;
                removedChild.children = null;
                removedChild.parent = null;
                return newChild;
            }

            /**
             * Lists every node below this one breadth-first, one line each with element, meaning
             * and depth, computing depth on the way: direct children get 1 and every later node
             * its parent's depth plus one.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                List<WordDescTreeNode> queue = new ArrayList<WordDescTreeNode>();
                queue.addAll(children);
                children.forEach(child -> {
                    child.depth = 1;
                });
                WordDescTreeNode removed = null;
                while (queue.size() > 0) {
                    removed = queue.remove(0);
                    queue.addAll(removed.children);
                    removed.children.forEach(child -> {
                        child.depth = child.parent.depth + 1;
                    });
                    builder.append(removed.wordDesc);
                    builder.append(String.format(", semantics: %s, depth: %s", removed.wordMeaning, removed.depth));
                    builder.append(StringUtil.LINE_SEPARATOR);
                }
                return builder.toString();
            }

        }

        /**
         * getClass() is evaluated on the runtime instance, so messages are logged under the
         * concrete subclass.
         */
        protected Log log = LogFactory.getLog(getClass());

        static final String WORD_SEP = " ";
        /**
         * Read buffer of 32 KiB characters.
         */
        static final int BR_SZ = 32 * 1024;

        /**
         * Directory holding the log files; the refresh code in the outer class may replace it, and
         * the encoding, between runs.
         */
        String logPath;
        String fileEncoding;
        /**
         * Resume state: the file being read and the byte offset of its first unread line. An empty
         * name means no file has been chosen yet, which makes getBufferedReader pick the starting
         * file from startTs.
         */
        String curLogFileName;
        int curLogFilePos;
        /**
         * Built once in the constructor.
         */
        public WordDescTreeNode wordTreeRoot;
        /**
         * The entry still being assembled; it survives across parseLogs calls because an entry is
         * finished only when the next one starts.
         */
        T curLog;
        /**
         * Line breaks seen since the last content was appended; they are put in front of the next
         * content so continuation lines keep their breaks.
         */
        String lineSeps;
        /**
         * Entries at or before this time are skipped until the first later one, and the starting
         * file is chosen from it.
         */
        long startTs;
        /**
         * Byte length of the platform line separator in fileEncoding, added to each line's byte
         * length to advance curLogFilePos; the offset stays exact only while lines end with that
         * separator.
         */
        int lineSepLen;

        /**
         * getWordTree is called from this constructor, before subclass field initializers and
         * constructor bodies run, so implementations must not rely on subclass state.
         */
        public LogParser(String logPath, long startTs, String fileEncoding) {
            this.logPath = logPath;
            this.startTs = startTs;
            this.fileEncoding = fileEncoding;
            wordTreeRoot = getWordTree();
        }

        protected abstract WordDescTreeNode getWordTree();

        protected abstract String getLogNamePrefix();

        protected abstract String getLogNameDateTimeStr(long ts);

        protected abstract String getLogNameSuffix();

        protected abstract String getLogNameSep();

        protected abstract boolean checkLogNameInFix(String logNameInFix);

        protected abstract List<T> doParseLog(BufferedReader br, int logNum) throws IOException;

        /**
         * Opens a reader at the saved position, which may move on to the next file, and hands it
         * to doParseLog with the entry limit. Returns null when no file is available or when
         * parsing throws, logging the file and offset in the latter case; the reader is closed
         * whichever way it ends.
         */
        public List<T> parseLogs(int logTotal) throws UnsupportedEncodingException {
            BufferedReader br = getBufferedReader();
            if (br == null) {
                return null;
            }
            try {
                return doParseLog(br, logTotal);
            } catch (Exception e) {
                log.error(String.format("parseLogs() error! logPath: %s, curLogFileName: %s, curLogFilePos: %s", logPath,
                        curLogFileName, curLogFilePos), e);
            } finally {
                MiscUtil.close(br);
            }
            return null;
        }

        /**
         * Finds the file to read: the latest one at or before startTs when startTsOrFileName is
         * true, otherwise the one after curLogFileName. Candidates are names that, upper-cased,
         * contain the prefix and the suffix and whose text from prefix to suffix passes
         * checkLogNameInFix. They are ordered by the part between the last name separator and the
         * suffix, then by the whole name ignoring case.
         */
        protected String getNextFileName(boolean startTsOrFileName) {
            File path = new File(logPath);
            if (!path.exists()) {
                return null;
            }
            String[] fileNames = path.list((dir, name) -> {
                name = name.toUpperCase();
                int idx1 = name.indexOf(getLogNamePrefix().toUpperCase());
                if (idx1 == -1) return false;
                int idx2 = name.lastIndexOf(getLogNameSuffix().toUpperCase());
                if (idx2 == -1) return false;
                String infixStr = name.substring(idx1, idx2);
                return checkLogNameInFix(infixStr);
            });
            if (MiscUtil.isEmpty(fileNames)) {
                return null;
            }
            Comparator<String> fileNameComparator = new Comparator<String>() {
                // For "P_123.LOG" with separator "_" and suffix ".LOG" this yields "123".
                protected String getDateStr(String logName) {
                    String logNameSep = getLogNameSep().toUpperCase();
                    String logNameSuffix = getLogNameSuffix().toUpperCase();
                    int startIdx = logName.lastIndexOf(logNameSep);
                    int endIdx = logName.lastIndexOf(logNameSuffix);
                    return logName.substring(startIdx + 1, endIdx);
                }

                @Override
                public int compare(String o1, String o2) {
                    o1 = o1.toUpperCase();
                    o2 = o2.toUpperCase();
                    String dateStr1 = getDateStr(o1);
                    String dateStr2 = getDateStr(o2);
                    int ret = dateStr1.compareTo(dateStr2);
                    if (ret != 0) {
                        return ret;
                    }
                    return o1.compareToIgnoreCase(o2);
                }
            };
            Arrays.sort(fileNames, fileNameComparator);

            if (startTsOrFileName) {
                String tsFileName = getLogNamePrefix() + getLogNameDateTimeStr(startTs) + getLogNameSuffix();
                // binarySearch must use the same comparator the array was sorted with; a miss
                // returns minus the insertion point minus one.
                int idx = Arrays.binarySearch(fileNames, tsFileName, fileNameComparator);
                if (idx >= 0) {
                    return fileNames[idx];
                }
                // take the file just before the insertion point
                int findIdx = -idx - 2;
                // With names [A, B, C] and the target between B and C, idx is -3 and findIdx 1, so
                // B is read; a target before A gives -1 and is clamped to A, and one after C gives
                // C.
                if (findIdx < 0) {
                    findIdx = 0;
                }
                if (findIdx < fileNames.length) {
                    return fileNames[findIdx];
                } else {
                    return null;
                }
            } else {
                // When the current file has vanished, the negative result points to the first file
                // sorting after it; when it exists the following entry is taken, and the last file
                // yields null.
                int idx = Arrays.binarySearch(fileNames, curLogFileName, fileNameComparator);
                String nextLogFileName = null;
                if (idx < 0 && (-idx - 1) < fileNames.length) {
                    nextLogFileName = fileNames[-idx - 1];
                } else if (idx >= 0 && idx < fileNames.length - 1) {
                    nextLogFileName = fileNames[idx + 1];
                } else {
                    return null;
                }
                // Names differing only in case compare as equal, so the neighbour found may be the
                // same file under another spelling; null is returned instead of reading it again.
                if (StringUtil.equalsIgnoreCase(curLogFileName, nextLogFileName)) {
                    log.error(String.format("getNextFileName() error! exist same curLogFileName: %s", curLogFileName));
                    return null;
                }
                return nextLogFileName;
            }
        }

        /**
         * On the first call the starting file comes from startTs and reading begins at offset 0.
         * Later calls reopen the current file and, once it is gone or its length has been reached,
         * move to the next file at offset 0; with no next file null is returned and the saved
         * state stays as it was. The stream is built on the RandomAccessFile's descriptor so
         * decoding starts at the saved byte offset.
         */
        protected BufferedReader getBufferedReader() throws UnsupportedEncodingException {
            File file = null;
            String nextFileName = null;
            if (StringUtil.isEmpty(curLogFileName)) {
                nextFileName = getNextFileName(true);
                if (StringUtil.isEmpty(nextFileName)) {
                    return null;
                }
                file = new File(new File(logPath), nextFileName);
                if (!file.exists()) {
                    return null;
                }
                // Computed only when the first file is chosen, in the encoding in effect at that
                // moment.
                lineSepLen = convertToBytes(StringUtil.LINE_SEPARATOR).length;
                curLogFileName = nextFileName;
                curLogFilePos = 0;
            } else {
                file = new File(new File(logPath), curLogFileName);
                if (!file.exists() || curLogFilePos >= file.length()) {
                    nextFileName = getNextFileName(false);
                    if (StringUtil.isEmpty(nextFileName)) {
                        return null;
                    }
                    file = new File(new File(logPath), nextFileName);
                    curLogFileName = nextFileName;
                    curLogFilePos = 0;
                }
            }
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                // Seeking before wrapping the descriptor makes the FileInputStream start at
                // curLogFilePos, since both read through the same file position.
                raf.seek(curLogFilePos);
                InputStreamReader isr = new InputStreamReader(new FileInputStream(raf.getFD()), fileEncoding);
                return new BufferedReader(isr, BR_SZ);
            } catch (Exception e) {
                // On success closing the returned reader falls to the caller, which parseLogs does
                // in its finally block.
                MiscUtil.close(raf);
                log.error(String.format("getIncBufferedReader() error! logPath: %s, curLogFileName: %s, curLogFilePos: %s, startTs: %s",
                        logPath, curLogFileName, curLogFilePos, startTs), e);
                return null;
            }
        }

        protected byte[] convertToBytes(String str) throws UnsupportedEncodingException {
            return str.getBytes(fileEncoding);
        }

        /**
         * A run of words that together carry one meaning, such as a date followed by a time;
         * nextStatement may extend it with appendWord and change its meaning.
         */
        protected static class Statement {
            public String statement;
            public int meaning;

            public Statement(String statement, int meaning) {
                this.statement = statement;
                this.meaning = meaning;
            }

            public Statement appendWord(String word, String wordSep) {
                this.statement += wordSep + word;
                return this;
            }

        }

        /**
         * One word of a line with the meaning code the tree gave it.
         */
        protected static class Word {
            public String word;
            public int meaning;

            public Word(String word, int meaning) {
                this.word = word;
                this.meaning = meaning;
            }
        }


    }

    /**
     * For each resource that is due by the configured frequency and, if it is a database, alive,
     * reads its stored increment time and dispatches on its type. File-based types parse and send
     * their own data and add nothing to the result; other types query the log history view. A
     * failure on one resource is reported and the loop moves on. Returns null rather than an empty
     * list when nothing was queried.
     */
    @Override
    protected List<DatabaseServerLogStatistic> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(this.dbList)) {
            return null;
        } else {
            List<DatabaseServerLogStatistic> logStatList = new ArrayList<DatabaseServerLogStatistic>();
            for (GatherDatabase db : this.dbList) {
                if (!shouldRun(db, Agent.config.gather_db_serverlog_freq))
                    continue;
                if (db.isDb() && !db.isAlive())
                    continue;
                // This time is the window start for the query, and for file-based types only the
                // starting point of a newly created parser; existing parsers continue from their
                // saved file offset.
                long incTs = getIncrementTs(33, db.getId());
                DatabaseServerLogStatistic stat = null;
                try {
                    switch (db.getType()) {

                        case "ASMM":
                        case "ASM":
                        case "CSS":
                            parseAndSendCssLogs(db, incTs);
                            break;

                        case "CSSM":
                            parseAndSendCssmLogs(db, incTs);
                            break;

                        case "WATCHER":
                            parseAndSendWatcherLogs(db, incTs);
                            break;

                        case "MONITOR":
                            parseAndSendMonitorLogs(db, incTs);
                            break;

                        default:
                            long ts = System.currentTimeMillis();
                            // The stored time moves to now before the query runs, so the next
                            // run's window begins here even if this query throws.
                            setIncrementTs(db.getId(), ts);
                            stat = getDatabaseServerLogStat(db, incTs, ts);
                            logStatList.add(stat);
                            break;
                    }
                } catch (Throwable t) {
                    printGatherDataException(t, db);
                }
            }

            return (logStatList.size() == 0) ? null : logStatList;
        }
    }

    /**
     * Queries rows strictly after startTs and up to and including ts, using bigdatediff in
     * milliseconds: a positive difference from startTs to log_time means later, and a non-positive
     * difference from ts means not later. INFO rows are left out unless the info-level option is
     * on, and only inspection resources get rows newest first. The list is de-duplicated when the
     * distinct option is on; result set and connection are closed in finally even on failure.
     */
    public DatabaseServerLogStatistic getDatabaseServerLogStat(GatherDatabase db, long startTs, long ts) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            List<Object> paramList = new ArrayList<Object>();
            StringBuilder sql = new StringBuilder();
            sql.append("select level$, log_time, txt from v$instance_log_history where true and ").append(getMppSiteFilter());
            if (!Agent.config.gather_db_serverlog_infolevel_enable.value) {
                sql.append(" and level$ != 'INFO'");
            }
            sql.append(" and log_time is not null");
            sql.append(" and bigdatediff(ms, ?, log_time) > 0");
            paramList.add(new Date(startTs));
            sql.append(" and bigdatediff(ms, ?, log_time) <= 0");
            paramList.add(new Date(ts));
            if (db instanceof InspectDatabase) {
                sql.append(" order by log_time desc");
            }
            List<DatabaseServerLog> logList = new ArrayList<DatabaseServerLog>();
            rs = executeQuery(conn, sql.toString(), paramList);
            // Columns are read by position, so the select list must keep the order level$,
            // log_time, txt.
            while (rs.next()) {
                int index = 0;
                DatabaseServerLog log = new DatabaseServerLog();
                log.logLevel = DatabaseServerLog.getLogLevel(rs.getString(++index));
                log.logTime = rs.getTimestamp(++index).getTime();
                log.logContent = rs.getString(++index);
                logList.add(log);
            }
            DatabaseServerLogStatistic logStat = new DatabaseServerLogStatistic();
            logStat.setTs(ts);
            logStat.setResID(db.getId());
            if (Agent.config.gather_db_serverlog_distinct_enable.value) {
                logStat.setDbServerLogList(StringUtil.distinct(logList));
            } else {
                logStat.setDbServerLogList(logList);
            }
            return logStat;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }


    /**
     * Wraps the gathered data into the server-log request message before the base class sends it.
     */
    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_SERVER_LOG, data);
    }

    // mock
    public DatabaseServerLogStatistic
    getTestServerLog() throws Exception {
        // Builds 1000 synthetic entries, spaced 100 ms apart going back from now, each with a
        // random level and a random line from getContents. Splitting on CRLF keeps the empty
        // pieces between consecutive breaks, so some entries get empty content.
        long now = System.currentTimeMillis();
        String[] contents = getContents().split("\r\n");
        DatabaseServerLogStatistic dbLogHistoryStat = new DatabaseServerLogStatistic();
        dbLogHistoryStat.setResID(1656404791854L);
        dbLogHistoryStat.setTs(now);
        List<DatabaseServerLog> dbLogHistoryList = new ArrayList();
        dbLogHistoryStat.setDbServerLogList(dbLogHistoryList);
        DatabaseServerLog dbLogHistory = null;
        for (int i = 0; i < 1000; i++) {
            dbLogHistory = new DatabaseServerLog();
            dbLogHistory.logTime = new Date(now - i * 100).getTime();
            dbLogHistory.logLevel = (byte) getLogLevel();
            dbLogHistory.logContent = getLogContent(contents);
            dbLogHistoryList.add(dbLogHistory);
        }
        return dbLogHistoryStat;
    }

    /**
     * Returns a random index from 0 to 3 into the level names, not the name itself;
     * getTestServerLog casts that index to byte as the level.
     */
    public int getLogLevel() {
        String[] levels = {"INFO", "WARN", "ERROR", "FATAL"};
        Random random = new Random();
        int x = random.nextInt(levels.length);
        return x;
    }

    /**
     * Picks one element of contents uniformly at random.
     */
    public String getLogContent(String[] contents) {
        Random random = new Random();
        int x = random.nextInt(contents.length);
        return contents[x];
    }

    /**
     * Sample log text with one message per CRLF-terminated line, consumed by getTestServerLog.
     */
    public String getContents() {
        return "file dm.key not found, use default license!\r\n" +
                "\r\n" +
                "fail to load libpmem.so, /data/sdb/user1/test_faban/DMDeploy/dmdpc/bin/libpmem.so: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libgeos_c.so.1.13.3, /data/sdb/user1/test_faban/DMDeploy/dmdpc/bin/libgeos_c.so.1.13.3: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libproj.so, /data/sdb/user1/test_faban/DMDeploy/dmdpc/bin/libproj.so: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libgssapi_krb5.so, /data/sdb/user1/test_faban/DMDeploy/dmdpc/bin/libgssapi_krb5.so: cannot open shared object file: No such file or directory\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(0) len(32892, 0)\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(104) len(32892, -1)\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(104) len(1020, -1)\r\n" +
                "Can't connect to DM server on '192.168.100.164' port(1620) errno(111)\r\n" +
                "Can't connect to DM server on '192.168.100.163' port(1620) errno(111)\r\n" +
                "rraft_async_send_low failed, local server is in MP mode, but not in VALID status, code:-518\r\n" +
                "Can't connect to DM server on '192.168.100.163' port(1640) errno(111)\r\n" +
                "Can't connect to DM server on '192.168.100.164' port(1641) errno(111)\r\n" +
                "rarch_get_stdby_rpkg_raft_info, rarch_rpkg_xlnk_send and recv fail, code:-650\r\n" +
                "rarch_local_raft_arch_send, rarch_get_stdby_rpkg_raft_info[dest:BP1_C] failed, code:-650\r\n" +
                "egts_trx_worker_thread task failed: -6010\r\n" +
                "\r\n" +
                "egts_trx_worker_thread task failed: -518\r\n" +
                "\r\n" +
                "Error occurs in data_send_inet, code 32\r\n" +
                "fail to load libpmem.so, /data/sdb/user1/test_faban/DMDeploy/test_faban_add/bin/libpmem.so: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libgeos_c.so.1.13.3, /data/sdb/user1/test_faban/DMDeploy/test_faban_add/bin/libgeos_c.so.1.13.3: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libproj.so, /data/sdb/user1/test_faban/DMDeploy/test_faban_add/bin/libproj.so: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libgssapi_krb5.so, /data/sdb/user1/test_faban/DMDeploy/test_faban_add/bin/libgssapi_krb5.so: cannot open shared object file: No such file or directory\r\n" +
                "Can't connect to DM server on '192.168.100.163' port(1643) errno(111)\r\n" +
                "Can't connect to DM server on '192.168.100.164' port(1643) errno(111)\r\n" +
                "rarch_local_raft_arch_send, rarch_get_stdby_rpkg_raft_info[dest:BP5_C] failed, code:-650\r\n" +
                "xsite_check_thread spend 1s for one check\r\n" +
                "fail to load libpmem.so, libpmem.so: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libgeos_c.so.1.13.3, libgeos_c.so.1.13.3: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libproj.so, libproj.so: cannot open shared object file: No such file or directory\r\n" +
                "fail to load libgssapi_krb5.so, libgssapi_krb5.so: cannot open shared object file: No such file or directory\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(12) len(32892, 0)\r\n" +
                "egts_trx_act_process fail! lost connect to mp. code:-6010. time:2s. sys_status:4, sys_mode:0.\r\n" +
                "rapply_rlog_consecutive_check_raft, check fail!, rpkg->g_seqno = 130538, keep_seq = 130536, rpkg_prev_term_id = 8, keep_term_id = 8.\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(110) len(1020, -1)\r\n" +
                "rapply_rlog_consecutive_check_raft, check fail!, rpkg->g_seqno = 130639, keep_seq = 130634, rpkg_prev_term_id = 12, keep_term_id = 12.\r\n" +
                "Error occurs in data_send_inet, code 9\r\n" +
                "rafil_consecutive_check [/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch]'s archive file[/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch/ARCHIVE_LOCAL1_0x79E8633A_EP0_2022-06-06_00-20-22.log] failed, rafil->clsn(8294) not equal with rpkg->min_lsn(46181), dm_sys_halt\r\n" +
                "\r\n" +
                "rafil_consecutive_check [/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch]'s archive file[/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch/ARCHIVE_LOCAL1_0x79E8633A_EP0_2022-06-06_00-21-28.log] failed, rafil->clsn(46197) not equal with rpkg->min_lsn(46359), dm_sys_halt\r\n" +
                "\r\n" +
                "rafil_consecutive_check [/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch]'s archive file[/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch/ARCHIVE_LOCAL1_0x79E8633A_EP0_2022-06-06_00-21-31.log] failed, rafil->clsn(46401) not equal with rpkg->min_lsn(46416), dm_sys_halt\r\n" +
                "\r\n" +
                "rafil_consecutive_check [/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch]'s archive file[/data/sdb/user1/test_faban/DMDeploy/test_faban_add/BP6_A/NORROLIX/arch/ARCHIVE_LOCAL1_0x79E8633A_EP0_2022-06-06_05-51-47.log] failed, rafil->clsn(1221360) not equal with rpkg->min_lsn(1231779), dm_sys_halt\r\n" +
                "\r\n" +
                "rraft_process_rpkg_send, l_term_id mismatch, msg_leader_id[0], msg_l_term_id[5], l_term_id[6], cmp_code:1, return -739.\r\n" +
                "enet_upd_inst_state failed, code = -518\r\n" +
                "rraft altdb-mode term[10] state[FOLLOWER] stdby-info-mp failed[-518].\r\n" +
                "rapply_rlog_consecutive_check_raft, check fail!, rpkg->g_seqno = 325469, keep_seq = 325467, rpkg_prev_term_id = 5, keep_term_id = 5.\r\n" +
                "rapply_rlog_consecutive_check_raft, check fail!, rpkg->g_seqno = 336515, keep_seq = 336513, rpkg_prev_term_id = 6, keep_term_id = 6.\r\n" +
                "rraft altdb-mode term[13] state[FOLLOWER] stdby-info-mp failed[-518].\r\n" +
                "Can't connect to DM server on '192.168.122.1' port(1620) errno(111)\r\n" +
                "Can't connect to DM server on '192.168.122.1' port(1621) errno(111)\r\n" +
                "Can't connect to DM server on '192.168.122.1' port(3442) errno(111)\r\n" +
                "egts_trx_act_process fail! lost connect to mp. code:-518. time:0s. sys_status:4, sys_mode:0.\r\n" +
                "rapply_rlog_consecutive_check_raft, check fail!, rpkg->g_seqno = 739806, keep_seq = 739804, rpkg_prev_term_id = 131, keep_term_id = 131.\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(2) len(32892, 0)\r\n" +
                "[rraft] [send] to [6] failed: cmd 110, msg_term_id 151, msg_lst length:36.\r\n" +
                "[rraft] [send] to [3] failed: cmd 110, msg_term_id 151, msg_lst length:36.\r\n" +
                "[rraft] [send] to [0] failed: cmd 115, msg_term_id 153, msg_lst length:35.\r\n" +
                "[rraft] [send] to [6] failed: cmd 110, msg_term_id 151, msg_lst length:33.\r\n" +
                "[rraft] [send] to [3] failed: cmd 110, msg_term_id 151, msg_lst length:33.\r\n" +
                "rarch_local_raft_arch_send, rarch_get_stdby_rpkg_raft_info[dest:MP_D] failed, code:-650\r\n" +
                "[rraft] [send] to [0] failed: cmd 115, msg_term_id 153, msg_lst length:33.\r\n" +
                "rarch_local_raft_arch_send, rarch_get_stdby_rpkg_raft_info[dest:MP_A] failed, code:-650\r\n" +
                "[rraft] [send] to [0] failed: cmd 115, msg_term_id 153, msg_lst length:17.\r\n" +
                "[rraft] [send] to [3] failed: cmd 111, msg_term_id 143, msg_lst length:0.\r\n" +
                "[rraft] [send] to [6] failed: cmd 111, msg_term_id 143, msg_lst length:0.\r\n" +
                "rraft_process_rpkg_send, l_term_id mismatch, msg_leader_id[0], msg_l_term_id[57], l_term_id[58], cmp_code:1, return -739.\r\n" +
                "rraft_process_rpkg_send, l_term_id mismatch, msg_leader_id[0], msg_l_term_id[57], l_term_id[59], cmp_code:1, return -739.\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:208304, asite_id:30567282245763) get conflict esite(asite:30567282245721, lnk_stat:0).\r\n" +
                "rraft_process_rpkg_send, l_term_id mismatch, msg_leader_id[0], msg_l_term_id[59], l_term_id[60], cmp_code:1, return -739.\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(208304) asite(30567282245763) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:208304, asite_id:30567282245765) get conflict esite(asite:30567282245721, lnk_stat:0).\r\n" +
                "rraft_process_rpkg_send, l_term_id mismatch, msg_leader_id[0], msg_l_term_id[59], l_term_id[61], cmp_code:1, return -739.\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(208304) asite(30567282245765) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:208304, asite_id:30567282245766) get conflict esite(asite:30567282245721, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(208304) asite(30567282245766) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:208304, asite_id:30567282245767) get conflict esite(asite:30567282245721, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(208304) asite(30567282245767) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:208304, asite_id:30567282245768) get conflict esite(asite:30567282245721, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(208304) asite(30567282245768) asite_type(0)\r\n" +
                "\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(2) len(32892, -1)\r\n" +
                "xsite_check_thread spend 3s for one check\r\n" +
                "viosocket_peer_addr getpeername error: 107\r\n" +
                "\r\n" +
                "xsite_check_thread spend 6s for one check\r\n" +
                "Failure occurs in data_recv_inet_once, code(0) len(32892, 0)\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:208304, asite_id:30567282245774) get conflict esite(asite:30567282245772, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(208304) asite(30567282245774) asite_type(0)\r\n" +
                "\r\n" +
                "egts_trx_act_process fail! lost connect to mp. code:-6010. time:0s. sys_status:4, sys_mode:0.\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:266914, asite_id:428775175094389) get conflict esite(asite:428775175094349, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(266914) asite(428775175094389) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:266914, asite_id:428775175094390) get conflict esite(asite:428775175094349, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(266914) asite(428775175094390) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:266914, asite_id:428775175094391) get conflict esite(asite:428775175094349, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(266914) asite(428775175094391) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:266914, asite_id:428775175094393) get conflict esite(asite:428775175094392, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(266914) asite(428775175094393) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:266914, asite_id:428775175094394) get conflict esite(asite:428775175094392, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(266914) asite(428775175094394) asite_type(0)\r\n" +
                "\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:266914, asite_id:428775175094395) get conflict esite(asite:428775175094392, lnk_stat:0).\r\n" +
                "xmal_ep2ap_conn_process fail,code(-650) inout_type(1) esite_guid(266914) asite(428775175094395) asite_type(0)\r\n" +
                "\r\n" +
                "comm_inet_msg_recv_for_ecs got error, port Failure occurs in data_recv_inet_once, code(0) len(32892, -1)\r\n" +
                "Error occurs in data_send_inet, code 0\r\n" +
                "xmal_get_esite(cp_type:1, esite_guid:266914, asite_id:428775175094397) get conflict esite(asite:428775175094388, lnk_stat:0).";
    }

    /**
     * Batch size: the number of entries one parseLogs call aims to return and the size at which
     * parseAndSendLogs sends what has built up.
     */
    public static int LOG_NUM_PER_SEND = 1000;

    /**
     * Reads the monitor log directory from MON_LOG_PATH in the resource's ini file, falling back
     * to the ini file's own directory. The parser for this resource id is created once with
     * startTs; later runs only refresh its directory and encoding, so reading resumes at the saved
     * offset. ts is taken once, so every batch of this run carries the same timestamp.
     */
    public void parseAndSendMonitorLogs(GatherDatabase monitor, long startTs) throws Exception {
        long ts = System.currentTimeMillis();
        String monitorLogPath = readIniFileLogPath(monitor.getIniPath(), "MON_LOG_PATH");
        if (StringUtil.isEmpty(monitorLogPath)) {
            return;
        }
        MonitorLogParser monitorLogParser = (MonitorLogParser) INCREMENT_LOG_PARSER_MAP.get(monitor.getId());
        if (monitorLogParser == null) {
            monitorLogParser = new MonitorLogParser(monitorLogPath, startTs, getDefaultFileEncoding());
            INCREMENT_LOG_PARSER_MAP.put(monitor.getId(), monitorLogParser);
        } else {
            monitorLogParser.logPath = monitorLogPath;
            monitorLogParser.fileEncoding = getDefaultFileEncoding();
        }
        parseAndSendLogs(monitorLogParser, monitor, ts);
    }

    /**
     * Collects the INSTANCE_NAME of every ini file listed under INST_INI, skipping files without
     * one, and stops early when none remain. The names restrict which log files are read, and the
     * directory is the log folder beside the bin path. An existing parser keeps its position and
     * has only directory, encoding and names refreshed.
     */
    public void parseAndSendWatcherLogs(GatherDatabase watcher, long startTs) throws Exception {
        long ts = System.currentTimeMillis();
        List<String> instIniPaths = readIniFileValues(watcher.getIniPath(), "INST_INI");
        if (MiscUtil.isEmpty(instIniPaths)) {
            return;
        }
        List<String> dbInstNames = new ArrayList<String>();
        for (String instIniPath : instIniPaths) {
            String dbInstName = readIniFileValue(instIniPath, "INSTANCE_NAME");
            if (StringUtil.isEmpty(dbInstName)) {
                continue;
            }
            dbInstNames.add(dbInstName);
        }
        if (MiscUtil.isEmpty(dbInstNames)) {
            return;
        }
        String watcherLogPath = getElogPath(watcher);
        if (StringUtil.isEmpty(watcherLogPath)) {
            return;
        }
        WatcherLogParser watcherLogParser = (WatcherLogParser) INCREMENT_LOG_PARSER_MAP.get(watcher.getId());
        if (watcherLogParser == null) {
            watcherLogParser = new WatcherLogParser(watcherLogPath, startTs, getDefaultFileEncoding(), dbInstNames);
            INCREMENT_LOG_PARSER_MAP.put(watcher.getId(), watcherLogParser);
        } else {
            watcherLogParser.logPath = watcherLogPath;
            watcherLogParser.fileEncoding = getDefaultFileEncoding();
            watcherLogParser.dbInstNames = dbInstNames;
        }
        parseAndSendLogs(watcherLogParser, watcher, ts);
    }

    /**
     * Shared by the CSS, ASM and ASMM types. File names must start with a prefix built from the
     * resource's instance name, so nothing is read when that name is empty; the null name list
     * makes the infix filter accept every file matching prefix and suffix.
     */
    public void parseAndSendCssLogs(GatherDatabase css, long startTs) throws Exception {
        long ts = System.currentTimeMillis();
        String elogPath = getElogPath(css);
        if (StringUtil.isEmpty(elogPath)) {
            return;
        }
        String instName = css.getInstName();
        if(StringUtil.isEmpty(instName)) {
            return;
        }
        CssLogParser cssLogParser = (CssLogParser) INCREMENT_LOG_PARSER_MAP.get(css.getId());
        if (cssLogParser == null) {
            cssLogParser = new CssLogParser(elogPath, startTs, getDefaultFileEncoding(), null, instName);
            INCREMENT_LOG_PARSER_MAP.put(css.getId(), cssLogParser);
        } else {
            cssLogParser.logPath = elogPath;
            cssLogParser.fileEncoding = getDefaultFileEncoding();
            cssLogParser.instName = instName;
        }
        parseAndSendLogs(cssLogParser, css, ts);
    }

    /**
     * Same flow as the monitor case, with the directory taken from CSSM_LOG_PATH and the CSSM
     * file-name prefix.
     */
    public void parseAndSendCssmLogs(GatherDatabase cssm, long startTs) throws Exception {
        long ts = System.currentTimeMillis();
        String cssmLogPath = readIniFileLogPath(cssm.getIniPath(), "CSSM_LOG_PATH");
        if (StringUtil.isEmpty(cssmLogPath)) {
            return;
        }
        CssmLogParser cssmLogParser = (CssmLogParser) INCREMENT_LOG_PARSER_MAP.get(cssm.getId());
        if (cssmLogParser == null) {
            cssmLogParser = new CssmLogParser(cssmLogPath, startTs, getDefaultFileEncoding());
            INCREMENT_LOG_PARSER_MAP.put(cssm.getId(), cssmLogParser);
        } else {
            cssmLogParser.logPath = cssmLogPath;
            cssmLogParser.fileEncoding = getDefaultFileEncoding();
        }
        parseAndSendLogs(cssmLogParser, cssm, ts);
    }

    /**
     * Pulls entries in batches until parseLogs returns null or an empty list, converting them and
     * sending whenever at least LOG_NUM_PER_SEND have built up; a failed send ends the run at
     * once. The entry still held in curLog is flushed and cleared at the end, and whatever remains
     * goes out in one last send whose result is not checked.
     */
    protected <T> void parseAndSendLogs(LogParser logParser, GatherDatabase db, long ts) throws UnsupportedEncodingException {
        List<DatabaseServerLog> sendLogList = new ArrayList<DatabaseServerLog>(256);
        List<T> monitorLogs = logParser.parseLogs(LOG_NUM_PER_SEND);
        while (MiscUtil.isNotEmpty(monitorLogs)) {
            addLogsToSendList(sendLogList, monitorLogs);
            if (sendLogList.size() >= LOG_NUM_PER_SEND) {
                if (!send(createStatistic(db, ts, sendLogList))) {
                    return;
                }
                sendLogList = new ArrayList<DatabaseServerLog>(256);
            }
            monitorLogs = logParser.parseLogs(LOG_NUM_PER_SEND);
        }
        // doParseLog finishes an entry only when the next one starts, so without this flush the
        // newest entry would be held back until a later entry appears.
        if (logParser.curLog != null) {
            addLogsToSendList(sendLogList, Collections.singletonList(logParser.curLog));
            logParser.curLog = null;
        }
        if (MiscUtil.isNotEmpty(sendLogList)) {
            send(createStatistic(db, ts, sendLogList));
        }
    }

    /**
     * First value of key, or the ini file's directory when the file is empty or lacks the key.
     */
    protected String readIniFileLogPath(String iniPath, String key) throws Exception {
        List<String> values = readIniFileValues(iniPath, key, true, true);
        if (MiscUtil.isEmpty(values)) {
            return null;
        }
        return values.get(0);
    }

    /**
     * Every value of key, or null when there is none.
     */
    protected List<String> readIniFileValues(String iniPath, String key) throws Exception {
        return readIniFileValues(iniPath, key, false, false);
    }

    protected String readIniFileValue(String iniPath, String key) throws Exception {
        List<String> values = readIniFileValues(iniPath, key, true, false);
        if (MiscUtil.isEmpty(values)) {
            return null;
        }
        return values.get(0);
    }

    /**
     * Reads the ini file in the default encoding line by line: lines are trimmed, blank lines and
     * lines starting with '#' are skipped, and anything after a '#' is cut off. A line counts only
     * if splitting on '=' gives exactly two parts, so values containing '=' and empty values are
     * ignored. The key part is trimmed and upper-cased before comparing, so key must be passed in
     * upper case. Example: "  mon_log_path = logs # note" becomes "mon_log_path = logs ", splits
     * into two parts and yields "logs" for MON_LOG_PATH.
     */
    protected List<String> readIniFileValues(String iniPath, String key, boolean findFirst, boolean findLogPath) throws Exception {
        if (StringUtil.isEmpty(iniPath)) {
            return null;
        }
        File iniFile = new File(iniPath);
        if (!iniFile.exists()) {
            return null;
        }
        List<String> lines = FileUtil.readLines(iniFile, getDefaultFileEncoding());
        if (MiscUtil.isEmpty(lines)) {
            // With findLogPath set, the file's directory stands in for a missing value; otherwise
            // the result is null.
            return findLogPath ? Collections.singletonList(iniFile.getParent()) : null;
        }
        List<String> values = new ArrayList<String>();
        for (String lineStr : lines) {
            lineStr = StringUtil.trimToEmpty(lineStr);
            if (StringUtil.isEmpty(lineStr)) {
                continue;
            }
            if (lineStr.charAt(0) == '#') {
                continue;
            }
            if (lineStr.indexOf('#') != -1) {
                lineStr = lineStr.substring(0, lineStr.indexOf('#'));
            }
            String[] kv = lineStr.split("=");
            if (kv.length != 2) {
                continue;
            }
            if (kv[0].trim().toUpperCase().equals(key)) {
                values.add(kv[1].trim());
                // findFirst stops at the first match, so later repeats of the key are not read.
                if (findFirst) {
                    break;
                }
            }
        }
        return MiscUtil.isEmpty(values) ? (findLogPath ? Collections.singletonList(iniFile.getParent()) : null) : values;
    }

    /**
     * Places the log directory next to the bin path: for a bin path "a/bin" this returns "a/log".
     * Returns null when the bin path is empty or does not exist.
     */
    protected String getElogPath(GatherDatabase db) {
        String binPath = db.getBinPath();
        if (StringUtil.isEmpty(binPath)) {
            return null;
        }
        File elogPathFile = new File(binPath);
        if (!elogPathFile.exists()) {
            return null;
        }
        return elogPathFile.getParent() + File.separator + "log";
    }

    /**
     * The JVM's file.encoding property, or UTF-8 when it is not set.
     */
    protected String getDefaultFileEncoding() {
        return System.getProperty("file.encoding", "UTF-8");
    }


    /**
     * Converts each ELog with createServerLog and appends the results to sendList in order.
     */
    protected <T> void addLogsToSendList(List<DatabaseServerLog> sendList, List<T> logList) {
        DatabaseServerLog sendLog = null;
        for (T log : logList) {
            if (log instanceof ELog) {
                sendLog = createServerLog((ELog) log);
            }
            sendList.add(sendLog);
        }
    }

    /**
     * Prefixes the content with the instance name and a space; a null name or content becomes
     * empty text, so an entry without an instance name starts with a space.
     */
    protected DatabaseServerLog createServerLog(ELog monitorLog) {
        DatabaseServerLog serverLog = new DatabaseServerLog();
        serverLog.logTime = monitorLog.ts;
        serverLog.setLogLevel(monitorLog.level);
        serverLog.logContent = new StringBuilder(StringUtil.toEmptyString(monitorLog.instName)).append(" ")
                .append(StringUtil.toEmptyString(monitorLog.content)).toString();
        return serverLog;
    }

    protected DatabaseServerLogStatistic createStatistic(GatherDatabase db, long ts, List<DatabaseServerLog> logList) {
        DatabaseServerLogStatistic logStat = new DatabaseServerLogStatistic();
        logStat.setTs(ts);
        logStat.setResID(db.getId());
        logStat.setDbServerLogList(logList);
        return logStat;
    }

    /**
     * Sends one statistic and waits for the reply: any non-null response counts as success, while
     * a null response or an exception, logged as a warning, gives false.
     */
    protected boolean send(DatabaseServerLogStatistic logStatistic) {
        try {
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_SERVER_LOG, Collections.singleton(logStatistic));
            RespMsg respMsg = REQ_RESP(reqMsg);
            if (respMsg != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            log.warn(e.getMessage());
            return false;
        }
    }

    /**
     * Parser per resource id, kept across gather runs so each parser's file, offset, open entry
     * and first-run flag carry over; the refresh methods cast the stored value to the parser type
     * of that resource.
     */
    public static Map<Long, LogParser> INCREMENT_LOG_PARSER_MAP = new HashMap<>();

    /**
     * One parsed log entry; level starts as INFO and stays so when a line carries none.
     */
    public static class ELog {

        public static final String LEVEL_INFO = "INFO";
        public static final String LEVEL_WARN = "WARN";
        public static final String LEVEL_WARNING = "WARNING";
        public static final String LEVEL_ERROR = "ERROR";
        public static final String LEVEL_FATAL = "FATAL";

        public String instName;
        public String level = LEVEL_INFO;
        public long ts;
        public String content;

        /**
         * Maps WARNING to WARN so both spellings become one level; any other text is stored as
         * given.
         */
        public void setLevel(String level) {
            switch (level) {
                case LEVEL_WARN:
                case LEVEL_WARNING:
                    this.level = LEVEL_WARN;
                    break;
                default:
                    this.level = level;
                    break;
            }
        }

        /**
         * Joins the non-null public fields with spaces in the order getFields returns them,
         * formatting ts as a date-time with milliseconds; a field that cannot be read has its
         * stack trace printed and is skipped.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(64);
            Field[] fields = ELog.class.getFields();
            Field field = null;
            for (int i = 0; i < fields.length; i++) {
                try {
                    field = fields[i];
                    Object obj = field.get(this);
                    if (obj == null) {
                        continue;
                    }
                    if (i > 0) {
                        builder.append(" ");
                    }
                    if (field.getName().equals("ts")) {
                        builder.append(DateUtil.getDate(new Date(this.ts), "yyyy-MM-dd HH:mm:ss.SSS"));
                    } else {
                        builder.append(obj.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return builder.toString();
        }
    }

    /**
     * Same word tree, statement rules and file-name timestamp as the monitor parser; only the
     * file-name prefix differs.
     */
    public static class CssmLogParser extends MonitorLogParser {

        public CssmLogParser(String logPath, long startTs, String fileEncoding) {
            super(logPath, startTs, fileEncoding);
        }

        @Override
        protected String getLogNamePrefix() {
            return "DMCSSM_";
        }
    }

    /**
     * Uses the watcher's word tree and statement rules, with a file-name prefix that includes the
     * instance name.
     */
    public static class CssLogParser extends WatcherLogParser {
        /**
         * Read only by getLogNamePrefix, which the constructor chain never calls, so assigning it
         * after the super constructor is enough.
         */
        private String instName;

        public CssLogParser(String logPath, long startTs, String fileEncoding, List<String> dbInstName, String instName) {
            super(logPath, startTs, fileEncoding, dbInstName);
            this.instName = instName;
        }

        @Override
        protected String getLogNamePrefix() {
            return "DM_" + this.instName + "_";
        }
    }

    /**
     * Parser for entries that begin with a date and a time with milliseconds, followed by a
     * bracketed level and content; the merged date-time is the start of an entry. File names are
     * filtered by the configured instance names.
     */
    public static class WatcherLogParser extends MonitorLogParser {

        /**
         * Null or empty means every file matching prefix and suffix is accepted.
         */
        private List<String> dbInstNames;

        public WatcherLogParser(String logPath, long startTs, String fileEncoding, List<String> dbInstNames) {
            super(logPath, startTs, fileEncoding);
            this.dbInstNames = dbInstNames;
        }

        @Override
        protected String getLogNamePrefix() {
            return "DM_DMWATCHER_";
        }

        /**
         * contains is case-sensitive and the fragment comes from the upper-cased file name, so an
         * instance name matches only when it is written in upper case.
         */
        @Override
        protected boolean checkLogNameInFix(String logNameInFix) {
            if (MiscUtil.isEmpty(dbInstNames)) {
                return true;
            }
            return dbInstNames.stream().anyMatch(dbInstName -> logNameInFix.contains(dbInstName));
        }

        /**
         * Templates: a date of four digits, '-', two digits, '-', two digits; a time of two
         * digits, ':', two digits, ':', two digits, '.', three digits; the five bracketed levels,
         * which share the "[" and end-"]" nodes; and an any-character element catching every other
         * word. Date and time share a leading two-digit node because the time is inserted after
         * the date, and sorting puts the catch-all after the other root children.
         */
        @Override
        public WordDescTreeNode getWordTree() {
            WordDesc[] infoLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_INFO)};
            WordDesc[] warnLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_WARN)};
            WordDesc[] warningLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_WARNING)};
            WordDesc[] errorLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_ERROR)};
            WordDesc[] fatalLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_FATAL)};
            WordDesc[] date = {new WordDesc(WordDesc.TYPE_DIGIT, 4), new WordDesc("-"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc("-"),
                    new WordDesc(WordDesc.TYPE_DIGIT, 2)};
            WordDesc[] time = {new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2),
                    new WordDesc("."), new WordDesc(WordDesc.TYPE_DIGIT, 3)};
            WordDesc[] content = {new WordDesc(WordDesc.TYPE_DIGIT_OR_LETTER, null)};

            WordDescTreeNode root = new WordDescTreeNode();
            root.lookupAndInsert(WORD_DATE_WATCHER, date);
            root.lookupAndInsert(WORD_TIME_WATCHER, time);
            root.lookupAndInsert(WORD_LEVEL, infoLevel);
            root.lookupAndInsert(WORD_LEVEL, warnLevel);
            root.lookupAndInsert(WORD_LEVEL, warningLevel);
            root.lookupAndInsert(WORD_LEVEL, errorLevel);
            root.lookupAndInsert(WORD_LEVEL, fatalLevel);
            root.lookupAndInsert(WORD_CONTENT, content);
            root.sort();
            return root;
        }

        /**
         * A new entry begins at the merged date-time, so any line starting with a date and time
         * opens an entry.
         */
        @Override
        protected int getStartStatement() {
            return STATEMENT_DATETIME_WATCHER;
        }

        /**
         * State machine for one line: a date at line start opens a date statement, a following
         * time merges into it and turns it into the start statement, and a level after the
         * date-time starts a level statement. Any other word becomes content, which takes the rest
         * of the line. Returning curStmt itself tells parseOneLineLog that the word was merged.
         */
        @Override
        public Statement nextStatement(Statement curStmt, Word nextWord) {
            switch (curStmt.meaning) {
                case STATEMENT_NEW_LINE:
                    switch (nextWord.meaning) {
                        case WORD_DATE_WATCHER:
                            return new Statement(nextWord.word, STATEMENT_DATE_MONITOR);
                    }
                    break;
                case STATEMENT_DATE_MONITOR:
                    switch (nextWord.meaning) {
                        case WORD_TIME_WATCHER:
                            curStmt.appendWord(nextWord.word, WORD_SEP);
                            curStmt.meaning = STATEMENT_DATETIME_WATCHER;
                            return curStmt;
                    }
                    break;
                case STATEMENT_DATETIME_WATCHER:
                    switch (nextWord.meaning) {
                        case WORD_LEVEL:
                            return new Statement(nextWord.word, STATEMENT_LEVEL);
                    }
                    break;
            }
            return new Statement(nextWord.word, STATEMENT_CONTENT);
        }
    }

    /**
     * Parses log lines into ELog entries. Each line is cut into words classified by the word tree,
     * nextStatement groups them into statements, and the statements fill curLog; an entry is
     * finished when the next start statement appears, and lines without one add content to the
     * open entry.
     */
    public static abstract class ElogParser extends LogParser<ELog> {

        // word
        static final int WORD_INST_NAME = 1;
        /**
         * Word meaning codes returned by the tree; 0 is reserved for no meaning.
         */
        static final int WORD_LEVEL = 2;
        static final int WORD_DATE_WATCHER = 3;
        static final int WORD_TIME_WATCHER = 4;
        static final int WORD_TIME_MONITOR = 5;
        static final int WORD_TIME_MONITOR_CONTENT = 6;
        static final int WORD_DATE_CSSM = 7;
        static final int WORD_TIME_CSSM = 8;
        static final int WORD_CONTENT = 9;

        // statement
        static final int STATEMENT_NEW_LINE = 0;
        /**
         * Statement codes; STATEMENT_NEW_LINE is the empty statement every line starts from.
         */
        static final int STATEMENT_INST_NAME = 1;
        static final int STATEMENT_DATE_MONITOR = 2;
        static final int STATEMENT_DATETIME_WATCHER = 3;
        /**
         * Timestamp layouts: with milliseconds for the watcher and CSSM forms, without for the two
         * monitor forms.
         */
        static SimpleDateFormat FORMAT_DATETIME_SSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        static SimpleDateFormat FORMAT_DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        static final int STATEMENT_DATETIME_MONITOR = 4;
        static final int STATEMENT_DATETIME_MONITOR_CONTENT = 5;
        static final int STATEMENT_DATE_CSSM = 6;
        static final int STATEMENT_DATETIME_CSSM = 7;
        static final int STATEMENT_LEVEL = 8;
        static final int STATEMENT_CONTENT = 9;

        public ElogParser(String logPath, long startTs, String fileEncoding) {
            super(logPath, startTs, fileEncoding);
        }

        /**
         * The timestamp part of a file name is the text after the last underscore.
         */
        @Override
        protected String getLogNameSep() {
            return "_";
        }

        /**
         * Accepts every file that matches prefix and suffix.
         */
        @Override
        protected boolean checkLogNameInFix(String logNameInFix) {
            return true;
        }

        /**
         * Statement that begins a new entry; subclasses override it for their own line layout.
         */
        protected int getStartStatement() {
            return STATEMENT_INST_NAME;
        }

        /**
         * Reads lines until logNum finished entries are collected or the reader ends. Each line
         * advances curLogFilePos by its encoded length plus the separator length, so the next call
         * resumes at the following line. A start statement finishes the open entry and opens a
         * fresh one; statements arriving while no entry is open are dropped, which skips lines
         * before the first entry and entries cleared by checkStartTs. The unfinished entry stays
         * in curLog for the next call.
         */
        @Override
        protected List<ELog> doParseLog(BufferedReader br, int logNum) throws IOException {
            List<ELog> logs = new ArrayList<ELog>();
            String line = null;
            List<Statement> parsedStmts = null;
            while ((line = br.readLine()) != null) {
                curLogFilePos += convertToBytes(line).length + lineSepLen;
                // A pending break is recorded only while an entry is open; it is written into the
                // content when the next content arrives and discarded when a new entry starts.
                if (curLog != null) {
                    lineSeps = StringUtil.toEmptyString(lineSeps) + StringUtil.LINE_SEPARATOR;
                }
                parsedStmts = parseOneLineLog(line);
                if (MiscUtil.isEmpty(parsedStmts)) {
                    continue;
                }
                // A blank line yields only the empty new-line statement, which the switch ignores,
                // so it only leaves its pending line break.
                for (Statement stmt : parsedStmts) {
                    if (stmt.meaning == getStartStatement()) {
                        if (curLog != null) {
                            logs.add(curLog);
                        }
                        curLog = new ELog();
                        lineSeps = null;
                    } else if (curLog == null) {
                        continue;
                    }
                    try {
                        switch (stmt.meaning) {
                            case STATEMENT_INST_NAME:
                                curLog.instName = stmt.statement;
                                break;
                            case STATEMENT_DATE_MONITOR:
                                break;
                            case STATEMENT_DATETIME_WATCHER:
                                curLog.ts = FORMAT_DATETIME_SSS.parse(stmt.statement).getTime();
                                // checkStartTs may clear curLog here, after which the remaining
                                // statements of this line are dropped.
                                checkStartTs();
                                break;
                            case STATEMENT_DATETIME_MONITOR:
                                // The monitor time template ends with ':', so the last character
                                // is removed before parsing.
                                curLog.ts = FORMAT_DATETIME.parse(stmt.statement.substring(0, stmt.statement.length() - 1)).getTime();
                                checkStartTs();
                                break;
                            case STATEMENT_DATETIME_MONITOR_CONTENT:
                                curLog.ts = FORMAT_DATETIME.parse(stmt.statement).getTime();
                                checkStartTs();
                                break;
                            case STATEMENT_DATE_CSSM:
                                break;
                            case STATEMENT_DATETIME_CSSM:
                                // The CSSM form is "[date HH:mm:ss:SSS]": the leading '[' and
                                // trailing ']' are dropped and the last ':' becomes '.', which
                                // fits the millisecond layout.
                                int lastColonIndex = stmt.statement.lastIndexOf(":");
                                curLog.ts = FORMAT_DATETIME_SSS.parse(
                                        new StringBuilder(stmt.statement.substring(1, lastColonIndex)).append(".")
                                                .append(stmt.statement.substring(lastColonIndex + 1, stmt.statement.length() - 1))
                                                .toString()).getTime();
                                checkStartTs();
                                break;
                            case STATEMENT_LEVEL:
                                // Removes the brackets, so "[WARNING]" stores WARNING, which
                                // setLevel turns into WARN.
                                curLog.setLevel(stmt.statement.substring(1, stmt.statement.length() - 1));
                                break;
                            case STATEMENT_CONTENT:
                                curLog.content = new StringBuilder(StringUtil.toEmptyString(curLog.content))
                                        .append(StringUtil.toEmptyString(lineSeps))
                                        .append(StringUtil.toEmptyString(stmt.statement)).toString();
                                lineSeps = null;
                                // Content over 2000 characters is replaced by "..." as a whole;
                                // later continuation lines are still appended after it.
                                if (curLog.content.length() > 2000) {
                                    curLog.content = "...";
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (ParseException e) {
                        // A bad timestamp is logged with its line; the entry keeps its previous
                        // ts, 0 for a new one, and checkStartTs is not reached for it.
                        log.warn(String.format("doParse() error! logPath: %s, curLogFileName: %s, line: %s", logPath,
                                curLogFileName, line), e);
                    }
                }
                // The limit is checked once per line after its statements are applied.
                if (logs.size() >= logNum) {
                    return logs;
                }
            }
            return logs;
        }


        /**
         * Turns one line into statements. Starting from an empty new-line statement it skips
         * leading blanks where the state allows, classifies the first word, cuts it off and asks
         * nextStatement what it means here; a returned curStmt means the word was merged,
         * otherwise the current statement is stored and the new one becomes current. Once content
         * is reached the rest of the line is appended to it and scanning stops. Example: "[x]
         * <date> <time> [INFO] some text" gives new-line, instance-name, date-time, level and
         * content statements.
         */
        public List<Statement> parseOneLineLog(String line) {
            List<Statement> stmts = new ArrayList<Statement>();
            Word nextWord = null;
            Statement curStmt = new Statement("", STATEMENT_NEW_LINE);
            Statement nextStmt = null;
            while (StringUtil.isNotEmpty(line = skipBlank(curStmt, line))) {
                int wordMeaning = wordTreeRoot.parse(line, WORD_SEP);
                if (wordMeaning == WordDescTreeNode.WORD_NO_MEANING) {
                    System.out.println("word no meaning, check code!");
                    continue;
                }
                int endIndex = WordDesc.getFirstWordEndIndex(line, WORD_SEP);
                nextWord = new Word(line.substring(0, endIndex), wordMeaning);
                line = line.substring(endIndex);
                nextStmt = nextStatement(curStmt, nextWord);
                if (nextStmt == curStmt) {
                    continue;
                } else {
                    stmts.add(curStmt);
                    curStmt = nextStmt;
                }
                if (curStmt.meaning == STATEMENT_CONTENT) {
                    curStmt.appendWord(line, WORD_SEP);
                    break;
                }
            }
            stmts.add(curStmt);
            return stmts;
        }

        /**
         * In every statement except the new-line and content ones, strips leading whitespace from
         * a line that starts with the separator. The "r" appended before trim protects trailing
         * whitespace: "  ab " becomes " ab r", trims to "ab r", and dropping the last character
         * leaves "ab ". In the other two states the line is returned unchanged.
         */
        public String skipBlank(Statement curStmt, String line) {
            switch (curStmt.meaning) {
                case STATEMENT_INST_NAME:
                case STATEMENT_DATE_MONITOR:
                case STATEMENT_DATETIME_WATCHER:
                case STATEMENT_DATETIME_MONITOR:
                case STATEMENT_DATETIME_MONITOR_CONTENT:
                case STATEMENT_DATE_CSSM:
                case STATEMENT_DATETIME_CSSM:
                case STATEMENT_LEVEL:
                    if (line.length() > 0 && StringUtil.equals(line.substring(0, 1), WORD_SEP)) {
                        String trimStr = (line.substring(1) + "r").trim();
                        return trimStr.substring(0, trimStr.length() - 1);
                    }
                    break;
            }
            return line;
        }

        /**
         * Default rule: every word is content.
         */
        public Statement nextStatement(Statement curStmt, Word nextWord) {
            return new Statement(nextWord.word, STATEMENT_CONTENT);
        }

        /**
         * Per-parser flag: once an entry later than startTs has been seen, no further entries are
         * filtered by time.
         */
        boolean firstRun = true;

        /**
         * Drops the open entry when its time is at or before startTs, but only until the first
         * later entry; after that every entry is kept. With startTs 100, entries at 90 and 100 are
         * dropped, and the entry at 101 and all that follow are kept.
         */
        void checkStartTs() {
            if (!firstRun) {
                return;
            }
            if (curLog.ts <= startTs) {
                curLog = null;
            } else {
                firstRun = false;
            }
        }
    }

    /**
     * Parser for lines that start with a bracketed instance name followed by a date and one of
     * several time forms, a level and content; its tree and statement rules also cover the
     * bracketed CSSM date-time.
     */
    public static class MonitorLogParser extends ElogParser {

        public MonitorLogParser(String logPath, long startTs, String fileEncoding) {
            super(logPath, startTs, fileEncoding);
        }

        /**
         * Bracketed words share "[" and end-"]" nodes, where the level constants are tried before
         * the any-character element, so "[ERROR]" is a level and any other bracketed word an
         * instance name. The time forms share two digits, ':', two digits, ':', two digits: a word
         * ending there is the monitor content time, one more ':' is the monitor time, which
         * continues with three digits and ']' for the CSSM time, and '.' with three digits is the
         * watcher time.
         */
        @Override
        public WordDescTreeNode getWordTree() {
            WordDesc[] instNameTemplDescs = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(WordDesc.TYPE_DIGIT_OR_LETTER, null)};
            WordDesc[] infoLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_INFO)};
            WordDesc[] warnLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_WARN)};
            WordDesc[] warningLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_WARNING)};
            WordDesc[] errorLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_ERROR)};
            WordDesc[] fatalLevel = {new WordDesc("["), new WordDesc("]", WordDesc.LOCATION_LAST), new WordDesc(ELog.LEVEL_FATAL)};
            WordDesc[] dateMonitor = {new WordDesc(WordDesc.TYPE_DIGIT, 4), new WordDesc("-"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc("-"),
                    new WordDesc(WordDesc.TYPE_DIGIT, 2)};
            WordDesc[] dateCssm = {new WordDesc("["), new WordDesc(WordDesc.TYPE_DIGIT, 4), new WordDesc("-"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc("-"),
                    new WordDesc(WordDesc.TYPE_DIGIT, 2)};
            WordDesc[] timeWatcher = {new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2),
                    new WordDesc("."), new WordDesc(WordDesc.TYPE_DIGIT, 3)};
            WordDesc[] timeMonitor = {new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2),
                    new WordDesc(":")};
            WordDesc[] timeMonitorContent = {new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2)};
            WordDesc[] timeCssm = {new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"), new WordDesc(WordDesc.TYPE_DIGIT, 2), new WordDesc(":"),
                    new WordDesc(WordDesc.TYPE_DIGIT, 3), new WordDesc("]")};
            WordDesc[] content = {new WordDesc(WordDesc.TYPE_DIGIT_OR_LETTER, null)};

            WordDescTreeNode root = new WordDescTreeNode();
            root.lookupAndInsert(WORD_INST_NAME, instNameTemplDescs);
            root.lookupAndInsert(WORD_DATE_WATCHER, dateMonitor);
            root.lookupAndInsert(WORD_TIME_WATCHER, timeWatcher);
            root.lookupAndInsert(WORD_TIME_MONITOR, timeMonitor);
            root.lookupAndInsert(WORD_TIME_MONITOR_CONTENT, timeMonitorContent);
            root.lookupAndInsert(WORD_DATE_CSSM, dateCssm);
            root.lookupAndInsert(WORD_TIME_CSSM, timeCssm);
            root.lookupAndInsert(WORD_LEVEL, infoLevel);
            root.lookupAndInsert(WORD_LEVEL, warnLevel);
            root.lookupAndInsert(WORD_LEVEL, warningLevel);
            root.lookupAndInsert(WORD_LEVEL, errorLevel);
            root.lookupAndInsert(WORD_LEVEL, fatalLevel);
            root.lookupAndInsert(WORD_CONTENT, content);
            root.sort();
            return root;
        }

        @Override
        protected String getLogNamePrefix() {
            return "DMMONITOR_";
        }

        /**
         * Fixed-width fields, most significant first, so comparing this part of the names as text
         * follows time order.
         */
        @Override
        protected String getLogNameDateTimeStr(long ts) {
            return DateUtil.getDate(new Date(ts), "yyyyMMddHHmmss");
        }

        @Override
        protected String getLogNameSuffix() {
            // Names are upper-cased before matching, so lower-case extensions are found as well.
            return ".LOG";
        }

        /**
         * A line whose first word is a bracketed word other than a level opens a new entry.
         */
        @Override
        protected int getStartStatement() {
            return STATEMENT_INST_NAME;
        }

        /**
         * Line layout rules: an instance name at line start; then a plain date or a bracketed CSSM
         * date; a plain date merges with one of the three time forms into the matching date-time
         * statement, which a level may follow; a CSSM date merges only with the CSSM time. Every
         * other word, a level after the CSSM date-time included, becomes content and takes the
         * rest of the line.
         */
        @Override
        public Statement nextStatement(Statement curStmt, Word nextWord) {
            switch (curStmt.meaning) {
                case STATEMENT_NEW_LINE:
                    switch (nextWord.meaning) {
                        case WORD_INST_NAME:
                            return new Statement(nextWord.word, STATEMENT_INST_NAME);
                    }
                    break;
                case STATEMENT_INST_NAME:
                    switch (nextWord.meaning) {
                        case WORD_DATE_WATCHER:
                            return new Statement(nextWord.word, STATEMENT_DATE_MONITOR);
                        case WORD_DATE_CSSM:
                            return new Statement(nextWord.word, STATEMENT_DATE_CSSM);
                    }
                    break;
                case STATEMENT_DATE_MONITOR:
                    switch (nextWord.meaning) {
                        case WORD_TIME_WATCHER:
                            curStmt.appendWord(nextWord.word, WORD_SEP);
                            curStmt.meaning = STATEMENT_DATETIME_WATCHER;
                            return curStmt;
                        case WORD_TIME_MONITOR:
                            curStmt.appendWord(nextWord.word, WORD_SEP);
                            curStmt.meaning = STATEMENT_DATETIME_MONITOR;
                            return curStmt;
                        case WORD_TIME_MONITOR_CONTENT:
                            curStmt.appendWord(nextWord.word, WORD_SEP);
                            curStmt.meaning = STATEMENT_DATETIME_MONITOR_CONTENT;
                            return curStmt;
                    }
                    break;
                case STATEMENT_DATETIME_WATCHER:
                case STATEMENT_DATETIME_MONITOR:
                case STATEMENT_DATETIME_MONITOR_CONTENT:
                    switch (nextWord.meaning) {
                        case WORD_LEVEL:
                            return new Statement(nextWord.word, STATEMENT_LEVEL);
                    }
                    break;
                case STATEMENT_DATE_CSSM:
                    switch (nextWord.meaning) {
                        case WORD_TIME_CSSM:
                            curStmt.appendWord(nextWord.word, WORD_SEP);
                            curStmt.meaning = STATEMENT_DATETIME_CSSM;
                            return curStmt;
                    }
                    break;
            }
            return new Statement(nextWord.word, STATEMENT_CONTENT);
        }

    }



}
