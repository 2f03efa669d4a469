/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package ad.install.control;

public interface InstallTag {
}
