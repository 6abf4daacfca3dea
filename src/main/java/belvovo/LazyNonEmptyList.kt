/*
 * LazyList variant whose isEmpty() always returns false, whatever compute produces.
 */
package belvovo

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class LazyNonEmptyList(storageManager: StorageManager, compute: () -> List<ClassDescriptor>) : LazyList(storageManager, compute) {

    override fun isEmpty(): Boolean = false
}
