/*
 * Lazily walks a directory tree and yields each directory containing gunpack.meta.json, recursing
 * into subdirectories in directory-stream order.
 */
package me.jalmebex.taczpackupgrader

import java.nio.file.Files
import java.nio.file.Path

fun Upgrader.iterateDirectoryPacks(path: Path): Iterator<Path> = iterator {
    if (!Files.isDirectory(path)) return@iterator
    // A marked directory counts as one pack, and its subdirectories are not searched.
    if (Files.exists(path.resolve("gunpack.meta.json"))) {
        yield(path)
        return@iterator
    }

    Files.newDirectoryStream(path, "*").use {
        for (entry in it) yieldAll(Upgrader.iterateDirectoryPacks(entry))
    }
}
