/*
 * Plain card binder plus a load-more hook that accepts either a MeetCardNative or an Object cast
 * to one.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

public class MeetCardNative$LoadMoreViewBinder extends MeetCardNative$ViewBinder {
   public MeetCardNative$LoadMoreViewBinder(MeetCardNative mcn) {
      super(mcn);
   }

   public void bindLoadMore(MeetCardNative mcn) {
   }

   /**
    * A resolver that is not a MeetCardNative makes this cast throw ClassCastException.
    */
   public void bindLoadMore(Object resolver) {
      bindLoadMore((MeetCardNative) resolver);
   }
}
