// Stand-in for the lazy descriptor list of the Kotlin reflection internals that
// belvovo.LazyNonEmptyList was taken from (not part of the served kotlin-reflect): the list is
// computed once, through the storage manager, on first use.
package belvovo

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

open class LazyList(storageManager: StorageManager, compute: () -> List<ClassDescriptor>) :
    AbstractList<ClassDescriptor>() {
    private val items = storageManager.createLazyValue(compute)

    override val size: Int
        get() = items().size

    override fun get(index: Int): ClassDescriptor = items()[index]
}
