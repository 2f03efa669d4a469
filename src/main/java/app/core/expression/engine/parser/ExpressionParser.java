/*
 * Compiles an expression string into a tree of Rule objects once, during construction, and
 * evaluates that tree against named JSON inputs. A static chain of token parsers is run from the
 * current index, and each pass must move the index forward. The rules the parsers leave on the
 * shared deque are reordered and handed to RuleTreeBuilder. The deque is then dropped, so evaluate
 * and evaluateJson only read the built rule.
 */
package app.core.expression.engine.parser;

import com.bytedance.adsdk.a.a.b;

import app.core.expression.engine.parser.chain.ParseChain;
import app.core.expression.engine.parser.chain.rules.AndRule;
import app.core.expression.engine.parser.chain.rules.ComparisonRule;
import app.core.expression.engine.parser.chain.rules.LiteralRule;
import app.core.expression.engine.parser.chain.rules.NotRule;
import app.core.expression.engine.parser.chain.rules.OperatorRule;
import app.core.expression.engine.parser.chain.rules.OrRule;
import app.core.expression.engine.parser.chain.rules.TokenParser;
import app.core.expression.engine.parser.chain.rules.ValueRule;
import app.core.expression.engine.parser.tree.RuleTreeBuilder;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpressionParser {

    /**
     * Working deque shared with the token parsers during compile; set to null once the tree is
     * built.
     */
    public Deque<Rule> stack = new LinkedList<Rule>();
    /**
     * Root of the compiled tree, set by compile and read by evaluate.
     */
    public Rule rule;
    public final ParseChain startRule;
    public String expression;
    public static final ParseChain rootRule;

    static {
        // Links the token parsers into a chain; the last link consumes nothing.
        final TokenParser[] rules = {
                new AndRule(), new OperatorRule(), new NotRule(), new LiteralRule(), new ComparisonRule(),
                new ValueRule(), new OrRule()
        };
        // Terminal link returns its start index unchanged; compile treats an unchanged index
        // returned from a pass as an unrecognised character.
        ParseChain nextRule = new ParseChain() {
            @Override
            public int proceed(String expr, int startIdx, Deque<Rule> ruleStack) {
                return startIdx;
            }
        };
        // Builds the chain from the last parser backwards, so each link wraps the link made just
        // before it. rootRule therefore calls AndRule first with the OperatorRule link as next,
        // and OrRule gets the terminal link as next.
        for (int i = rules.length - 1; i > -1; i--) {
            final TokenParser rule = rules[i];
            final ParseChain next = nextRule;
            nextRule = new ParseChain() {
                @Override
                public int proceed(String expr1, int startIdx1, Deque<Rule> ruleStack1) {
                    return rule.parse(expr1, startIdx1, ruleStack1, next);
                }
            };
        }
        rootRule = nextRule;
    }

    /**
     * Compiles right away, so a bad expression fails construction; any exception is rethrown as b
     * carrying the expression text and the cause.
     */
    public ExpressionParser(String expr, ParseChain startRule) {
        this.startRule = startRule;
        this.expression = expr;
        try {
            this.compile();
        } catch (Exception e) {
            throw new b(expr, e);
        }
    }

    public static ExpressionParser parse(String expr) {
        return new ExpressionParser(expr, rootRule);
    }

    /**
     * The cast is unchecked, so a caller expecting the wrong type gets a ClassCastException at its
     * own assignment.
     */
    public <T> T evaluate(Map<String, JSONObject> inputData) {
        return (T) rule.apply(inputData);
    }

    /**
     * For an empty string the loop is skipped, and the builder receives an empty list and index 0.
     */
    public final void compile() {
        int exprLen = expression.length();
        int startIdx = 0;

        while (startIdx < exprLen) {
            int nextIdx = this.startRule.proceed(this.expression, startIdx, this.stack);
            // A pass that consumed nothing would repeat forever, so it is reported together with
            // the text parsed so far.
            if (nextIdx == startIdx) {
                throw new IllegalArgumentException("无法识别的表达式，解析过程预见无法识别的字符:" + expression.substring(0, startIdx));
            }
            startIdx = nextIdx;
        }

        List<Rule> result = new ArrayList<Rule>();
        Rule rule;
        // pollFirst drains from the head and each rule is inserted at index 0, which reverses the
        // deque; for example, a head-to-tail deque of C, B, A gives the list A, B, C.
        while ((rule = stack.pollFirst()) != null) {
            result.add(0, rule);
        }
        // startIdx is the final parse position here, at least the expression length.
        this.rule = RuleTreeBuilder.build(result, expression, startIdx);
        // A second compile call would reach stack.pollFirst on null.
        this.stack = null;
    }

    /**
     * Evaluates against a single JSONObject stored under the key "default_key".
     *
     * @param inputObject the object to evaluate against
     * @param <T>         evaluate的返回类型
     * @return evaluate的返回类型
     */
    public <T> T evaluateJson(JSONObject inputObject) {
        Map<String, JSONObject> modules = new HashMap<String, JSONObject>();
        modules.put("default_key", inputObject);
        return evaluate(modules);
    }

}
