/*
 * Runs EntityCompiler on examples/entities.xml into a temporary folder, compiles the Java it
 * writes with the system compiler against target/classes, and loads the result through a class
 * loader of its own. Tests then read generated sources as text, make instances, call their methods
 * by reflection and hand them fake specifications. settings must be called before any instance is
 * made, because the compiler reads the properties file it names.
 */
package oracle.communications.tools.entityc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import oracle.communications.inventory.api.entity.CharacteristicSpecification;

/**
 * Runs the compiler on the example as its start does, compiles what it wrote against the built
 * classes, and loads it.
 */
final class GeneratedSources
{
    /**
     * Package of the generated classes; source and newInstance put it before the simple name.
     */
    static final String PACKAGE = "com.example.inventory.";

    final File sources;
    final ClassLoader loader;

    GeneratedSources(File folder)
        throws Exception
    {
        sources = new File(folder, "src");
        File classes = new File(folder, "classes");
        classes.mkdirs();
        // Both paths are relative to the working directory, so the tests must run from the project
        // root.
        assertEquals(0, EntityCompiler.run(new String[] { "examples/entities.xml", sources.getPath() }));
        List<String> args = new ArrayList<String>(List.of("-nowarn", "-cp", "target/classes", "-d", classes.getPath()));
        try (var paths = Files.walk(sources.toPath()))
        {
            paths.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
        }
        // Null streams make the compiler use System.in, System.out and System.err, so its errors
        // show in the test output.
        assertEquals("the generated sources compile", 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        // The parent is this helper's loader, so generated classes share interfaces such as
        // CharValue with the tests and the casts there work.
        loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader());
    }

    /** The text of a generated source, or null when it was not written. */
    String source(String simpleName)
        throws Exception
    {
        // For example PipeImpl gives src/com/example/inventory/PipeImpl.java under the folder.
        File file = new File(sources, (PACKAGE + simpleName).replace('.', File.separatorChar) + ".java");
        return file.isFile() ? Files.readString(file.toPath()) : null;
    }

    Object newInstance(String simpleName)
        throws Exception
    {
        return loader.loadClass(PACKAGE + simpleName).getDeclaredConstructor().newInstance();
    }

    /** Calls the public method of that name and number of arguments. */
    static Object call(Object target, String name, Object... args)
        throws Exception
    {
        // getMethods includes inherited public methods; the first with a matching name and
        // argument count is invoked, so overloads with equal counts are not told apart, and no
        // match throws NoSuchMethodException.
        for (Method method : target.getClass().getMethods())
        {
            if (method.getName().equals(name) && method.getParameterCount() == args.length)
            {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static CharacteristicSpecification spec(boolean passwordType, boolean entityReference)
    {
        // Only these two getters are given, from the two flags.
        return new CharacteristicSpecification()
        {
            public boolean getPasswordType()
            {
                return passwordType;
            }

            public boolean getIsEntityReference()
            {
                return entityReference;
            }
        };
    }

    /** Points the compiler at a settings file holding these lines. */
    static void settings(String... lines)
    {
        try
        {
            Path file = Files.createTempFile("entityc", ".properties");
            // The file is deleted when the JVM ends rather than now, since the compiler reads it
            // later in the same JVM.
            file.toFile().deleteOnExit();
            Files.write(file, List.of(lines));
            // ConfigurationGenerator.PROPERTIES_FILE names the system property holding the file's
            // path.
            System.setProperty(ConfigurationGenerator.PROPERTIES_FILE, file.toString());
        }
        catch (IOException e)
        {
            // Wrapped as unchecked so static initialisers can call settings without a throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
