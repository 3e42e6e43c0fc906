/*
 * Stand-in for the inventory persistence tools' business interaction listener, which is outside
 * code. It reads the <businessInteraction/> and <versioned keepHistory="true|false"/> elements of
 * an entity and keeps their VersionDef on the EntityDef, as the capability of that name.
 */
package oracle.communications.inventory.tools.persistence;

import org.w3c.dom.Element;

import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.EntityDef;

public class BiCapabilityListener extends CapabilityBaseListener {

    public static final String BUSINESS_INTERACTION = "businessInteraction";
    public static final String VERSIONED = "versioned";

    @Override
    public void parseCapability(EntityDef def, Element n) {
        if (BUSINESS_INTERACTION.equals(n.getNodeName())) {
            parseBusinessInteractionEnabled(def, n);
        }
        else if (VERSIONED.equals(n.getNodeName())) {
            parseVersioned(def, n);
        }
    }

    public boolean isBusinessInteractionEnabled(EntityDef def) {
        return def.getCapability(BUSINESS_INTERACTION) != null;
    }

    /**
     * @param n the element, or null for an entity with no XML of its own
     */
    public void parseBusinessInteractionEnabled(EntityDef def, Element n) {
        def.getCapabilities().put(BUSINESS_INTERACTION, makeVersionDef(n));
    }

    public boolean isVersioned(EntityDef def) {
        return def.getCapability(VERSIONED) != null;
    }

    /**
     * @param n the element, or null for an entity with no XML of its own
     */
    public void parseVersioned(EntityDef def, Element n) {
        def.getCapabilities().put(VERSIONED, makeVersionDef(n));
    }

    /**
     * @return the version def of a business interaction enabled or versioned entity, else null
     */
    public VersionDef getVersionDef(EntityDef def) {
        Object versionDef = def.getCapability(BUSINESS_INTERACTION);
        return (VersionDef) (versionDef != null ? versionDef : def.getCapability(VERSIONED));
    }

    public boolean isKeepHistory(EntityDef def) {
        VersionDef versionDef = getVersionDef(def);
        return versionDef != null && versionDef.history;
    }

    private VersionDef makeVersionDef(Element n) {
        VersionDef versionDef = new VersionDef();
        versionDef.setHistory(n != null && "true".equalsIgnoreCase(n.getAttribute("keepHistory")));
        return versionDef;
    }
}
