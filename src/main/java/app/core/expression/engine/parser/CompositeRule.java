/*
 * Defines a Rule that can be given further Rules to append, prepend or replace.
 */
package app.core.expression.engine.parser;

public interface CompositeRule extends Rule {
    void appendRule(Rule rule);

    void prependRule(Rule rule);

    void replaceRule(Rule rule);
}
