/*
 * Class with no members; each ReportClient creates one and exposes it through getManager.
 */
package lib.report.client;

public class ConfigManager {
}
