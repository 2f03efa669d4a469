/*
 * Lets a token parser that does not match pass the same start index on.
 */
package app.core.expression.engine.parser.chain;

import java.util.Deque;

import app.core.expression.engine.parser.Rule;

public interface ParseChain {
    int proceed(String expr, int startIdx, Deque<Rule> ruleStack);
}
