/*
 * Base for operator nodes. parse() skips blanks and tries the subclass's tokens in order. On the
 * first match that accepts() allows, it pushes a fresh node from create() and returns the index
 * just past the token. Without a match it hands the original start index to the next parser. The
 * operand list is filled later through the append, prepend and replace methods, and join() renders
 * it in parentheses.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.core.expression.engine.parser.CompositeRule;
import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.chain.ParseChain;

public abstract class CompositeTokenRule implements TokenParser, CompositeRule {

    public final List<Rule> operands = new ArrayList<Rule>();

    protected abstract String[] tokens();

    protected abstract Rule create(String token);

    protected boolean accepts(String expr, int idx, Deque<Rule> ruleStack) {
        return true;
    }

    @Override
    public int parse(String expr, int startIdx, Deque<Rule> ruleStack, ParseChain next) {
        int idx = TokenParser.skipBlank(expr, startIdx);
        if (idx == expr.length()) {
            return idx;
        }
        for (String token : tokens()) {
            if (expr.startsWith(token, idx) && accepts(expr, idx, ruleStack)) {
                ruleStack.push(create(token));
                return idx + token.length();
            }
        }
        return next.proceed(expr, startIdx, ruleStack);
    }

    protected String join(String operator) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < operands.size(); i++) {
            if (i > 0) {
                sb.append(' ').append(operator).append(' ');
            }
            sb.append(operands.get(i).describe());
        }
        return sb.append(')').toString();
    }

    @Override
    public void appendRule(Rule rule) {
        operands.add(rule);
    }

    @Override
    public void prependRule(Rule rule) {
        operands.add(0, rule);
    }

    /**
     * replaceRule swaps the last operand and throws IndexOutOfBoundsException when there is none.
     */
    @Override
    public void replaceRule(Rule rule) {
        operands.set(operands.size() - 1, rule);
    }
}
