package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of attributes and relationships that are fetched together.
 */
public class FetchGroupDef
{
    private String name;
    private List<String> attributes = new ArrayList<String>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<String> getAttributes()
    {
        return attributes;
    }
}
