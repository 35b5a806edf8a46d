/*
 * Stand-in for OkOne's build plug-in (not served), run by pom.xml in process-classes: rewrites, in
 * the compiled classes, each call of OkHttpClient.Builder.build() into OkOne.build(builder), which
 * adds OkOne's global event listener and interceptors before it builds. The OkOne stand-in itself
 * is left alone.
 * Usage: java -classpath <asm jar> build/OkOneHook.java <classes dir>
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OkOneHook {
    private static final String BUILDER = "okhttp3/OkHttpClient$Builder";

    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(f -> f.toString().endsWith(".class"))
                    .filter(f -> !classes.relativize(f).startsWith(Paths.get("com", "cdh", "okone")))
                    .collect(Collectors.toList());
        }
        for (Path file : files) {
            byte[] in = Files.readAllBytes(file);
            if (new String(in, StandardCharsets.ISO_8859_1).contains(BUILDER)) {
                byte[] out = rewrite(in);
                if (out != null) {
                    Files.write(file, out);
                }
            }
        }
    }

    /** The class with each Builder.build() call going through OkOne.build, or null if it has none. */
    private static byte[] rewrite(byte[] in) {
        ClassReader reader = new ClassReader(in);
        ClassWriter writer = new ClassWriter(reader, 0);
        boolean[] changed = {false};
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
                        if (opcode == Opcodes.INVOKEVIRTUAL && owner.equals(BUILDER) && name.equals("build")
                                && descriptor.equals("()Lokhttp3/OkHttpClient;")) {
                            changed[0] = true;
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/cdh/okone/OkOne", "build",
                                    "(L" + BUILDER + ";)Lokhttp3/OkHttpClient;", false);
                        } else {
                            super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
                        }
                    }
                };
            }
        }, 0);
        return changed[0] ? writer.toByteArray() : null;
    }
}
