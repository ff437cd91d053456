/*
 * Collects every element of a Kotlin Sequence, in iteration order, into a list.
 */
package app.collections;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils {
   public static final <T> List<T> toList(Sequence<? extends T> sequence) {
      List<T> destination = new ArrayList<>();
      // Iterating runs the sequence to its end, so a sequence that can be iterated only once is
      // used up here.
      Iterator<? extends T> iterator = sequence.iterator();

      while(iterator.hasNext()) {
         T element = iterator.next();
         destination.add(element);
      }

      // Returns a fresh list from Kotlin's toList rather than the working ArrayList, so callers
      // cannot change this buffer.
      return CollectionsKt.toList(destination);
   }
}
