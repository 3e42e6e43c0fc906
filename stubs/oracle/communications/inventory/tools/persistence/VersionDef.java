/*
 * Stand-in for the inventory persistence tools' VersionDef, which is outside code: how an
 * entity's versions are kept.
 */
package oracle.communications.inventory.tools.persistence;

public class VersionDef {

    boolean history = false;
    private String visibility;

    public void setHistory(boolean history) {
        this.history = history;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getVisibility() {
        return visibility;
    }
}
