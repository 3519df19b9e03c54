/*
 * Lazily yields the regular files directly inside a directory that pass the caller's predicate,
 * with no recursion.
 */
package me.jalmebex.taczpackupgrader

import java.nio.file.Files
import java.nio.file.Path

fun Upgrader.iterateFilePacks(path: Path, predicate: (Path) -> Boolean): Iterator<Path> = iterator {
    if (!Files.isDirectory(path)) return@iterator

    Files.newDirectoryStream(path, "*").use {
        for (entry in it) {
            // The predicate is never called for subdirectories or other non-regular entries.
            if (Files.isRegularFile(entry) && predicate(entry)) yield(entry)
        }
    }
}
