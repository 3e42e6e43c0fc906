/*
 * Stand-in for the persistence platform's type registry, which is outside code: the class of an
 * entity interface a.b.Foo is the generated a.b.FooImpl.
 */
package oracle.communications.platform.persistence.impl;

public class PomsTypeRegistryBean {

    private static final PomsTypeRegistryBean registry = new PomsTypeRegistryBean();

    public static PomsTypeRegistryBean getTypeRegistry() {
        return registry;
    }

    public Class<?> classFor(Class<?> entityInterface) {
        try {
            return Class.forName(entityInterface.getName() + "Impl", true, entityInterface.getClassLoader());
        }
        catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No class for entity " + entityInterface.getName(), e);
        }
    }
}
