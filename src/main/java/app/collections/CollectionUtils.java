package app.collections;

import app.collections.b_2;
import app.collections.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils extends d_2 {
   /**
    * Copies every element of the sequence, in iteration order, into a new ArrayList before handing
    * it on.
    */
   public static final <T> List<T> toList(b_2<? extends T> sequence) {
      List<T> destination = new ArrayList<>();
      Iterator<? extends T> iterator = sequence.iterator();

      while(iterator.hasNext()) {
         T element = iterator.next();
         destination.add(element);
      }

      return n.a_2.h(destination);
   }
}
