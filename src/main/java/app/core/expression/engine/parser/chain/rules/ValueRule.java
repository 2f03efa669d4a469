/*
 * Parses an identifier or dotted path into a node. When evaluated, the node walks from an entry of
 * the params map down through nested JSON objects and arrays.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.Deque;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.chain.ParseChain;
import app.core.expression.engine.parser.node.NodeType;

public class ValueRule implements TokenParser, Rule {

    public String path;

    public ValueRule() {
    }

    public ValueRule(String path) {
        this.path = path;
    }

    @Override
    public int parse(String expr, int startIdx, Deque<Rule> ruleStack, ParseChain next) {
        int idx = TokenParser.skipBlank(expr, startIdx);
        int len = expr.length();
        if (idx == len) {
            return idx;
        }
        char c = expr.charAt(idx);
        // Only a letter, underscore or dollar can start a path; anything else, digits included,
        // goes down the chain.
        if (!Character.isLetter(c) && c != '_' && c != '$') {
            return next.proceed(expr, startIdx, ruleStack);
        }
        int i = idx + 1;
        while (i < len && TokenParser.isIdentifierChar(expr.charAt(i))) {
            i++;
        }
        ruleStack.push(new ValueRule(expr.substring(idx, i)));
        return i;
    }

    @Override
    public Object apply(Map<String, JSONObject> params) {
        String[] keys = path.split("\\.");
        int from = 0;
        Object current;
        // When the first segment names no params key, the whole path is read from the
        // "default_key" entry, so level looks up the "level" field of default_key.
        if (params.containsKey(keys[0])) {
            current = params.get(keys[0]);
            from = 1;
        } else {
            current = params.get("default_key");
        }
        // A missing key, a non-integer segment into an array, or a step into a plain value ends
        // the walk with null.
        for (int i = from; i < keys.length && current != null; i++) {
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).opt(keys[i]);
            } else if (current instanceof JSONArray) {
                try {
                    current = ((JSONArray) current).opt(Integer.parseInt(keys[i]));
                } catch (NumberFormatException e) {
                    current = null;
                }
            } else {
                current = null;
            }
        }
        // JSON null comes back as Java null.
        return current == JSONObject.NULL ? null : current;
    }

    @Override
    public String describe() {
        return path;
    }

    @Override
    public NodeType resolve() {
        return NodeType.VALUE;
    }
}
