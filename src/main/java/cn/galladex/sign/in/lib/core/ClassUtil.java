package cn.galladex.sign.in.lib.core;

import cn.galladex.sign.in.lib.constants.BaseConstants;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** 类扫描工具类 */
public class ClassUtil {

    private ClassUtil() {
    }

    /** 插件中包及其子包下的类 */
    public static List<Class<?>> getClasses(String packageName) {
        String prefix = packageName.replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            // Where the plugin's classes were loaded from: a directory or the plugin jar.
            File source = new File(BaseConstants.PLUGIN.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            if (source.isDirectory()) {
                Path root = source.toPath();
                Path dir = root.resolve(prefix);
                if (Files.isDirectory(dir)) {
                    try (Stream<Path> paths = Files.walk(dir)) {
                        // Made relative to the root with '/' separators, so these names compare
                        // like jar entry names.
                        paths.forEach(path -> names.add(root.relativize(path).toString().replace(File.separatorChar, '/')));
                    }
                }
            } else {
                try (JarFile jar = new JarFile(source)) {
                    jar.stream().forEach(entry -> names.add(entry.getName()));
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) {
                // Names containing '$' are skipped, so nested and anonymous classes are never
                // returned.
                if (name.startsWith(prefix) && name.endsWith(".class") && !name.contains("$")) {
                    // Strips the 6-character ".class" suffix. The plugin's class loader is needed
                    // to see plugin classes, and initialize=true runs static initializers.
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), true, BaseConstants.PLUGIN.getClass().getClassLoader()));
                }
            }
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

}
