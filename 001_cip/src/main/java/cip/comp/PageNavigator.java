package cip.comp;

import cip.logger.LogLevel;

/**
 * The <code>PageNavigator</code> class extension navigates around
 * a components page.
 */
final class PageNavigator {
    /**
     * The owner model
     */
    private final ComponentBase owner;

    /**
     * The constructor.
     */
    PageNavigator(ComponentBase model){
        this.owner = model;
    }

    /**
     * Redraw the page from the specified information.
     * 
     * @param info    the drawing information
     * @param matchId id of element in page that should still
     *                be on page in refresh.
     */
    public void refresh(DrawInformation info, int matchId) {    	
        DrawInformation[] current=new DrawInformation[ComponentBase.columnCount(owner)];

        // The incoming info is split into one DrawInformation per column.
        DrawInformation[] pageinfo = owner.model.columnize(info,ComponentBase.columnCount(owner));

		// With no items, only columns whose stored draw info is non-null get their new page info
		// added; nothing is scrolled or focused.
		if (owner.items.length <= 0) {
	           for(int column = 0; column < ComponentBase.columnCount(owner); column++){
	               if(ComponentBase.drawInfos(owner)[column] != null){
               	       owner.model.updateDrawInfo(pageinfo[column]);
                   }
	           }
		   return;
	    }

        for(int column = 0; column < ComponentBase.columnCount(owner); column++){
            try{
                // The selection moves only when the refresh anchors on the first visible item.
                if(matchId == owner.firstVisible)
                    ComponentBase.select(owner,(DrawInformation)info.clone());

                // A clone is stored so later advancing of pageinfo leaves the stored draw info
                // unchanged. On a clone failure the error is logged and the slot keeps its old
                // value.
                ComponentBase.drawInfos(owner)[column] = (DrawInformation)pageinfo[column].clone();
               }catch(CloneNotSupportedException e){
            		if(Logger.isEnabled(LogLevel.ERROR_LEVEL))
            		    Logger.sink.error(getClass().getName(),"?", "Clone Error: "+e.toString());
               }
        }

        /* scroll to the matched item */
        owner.firstVisible = matchId;
        // This starts from the largest possible value; the loop below lowers it to the last item
        // that fits.
        owner.lastVisible = owner.items.length-1;

        // i counts items cell by cell across columns. cnt only bounds the outer loop and is set to
        // items.length to stop it.
        int i=matchId;
        for(int cnt = matchId; cnt < owner.items.length; cnt++) {
		    for(int column = 0; column<ComponentBase.columnCount(owner); column++){
	  	          ComponentModel2 item = owner.itemAt(i);
	  	          // An empty item with nothing after it is prepared before it is laid out.
	  	          if(item.isEmpty() && !item.hasNext())
        		      item.resume();

	  	          // Depending on circular mode, the focused item is placed with retreatTo or
	  	          // moveInto, and the others with advanceTo or retreat.
	  	          if(i!=owner.focusIndex){
	  		         if(owner.isCircular())
					     pageinfo[column] = owner.itemAt(i).setValueAt(i+1, pageinfo[column]);
	  		         else
			             pageinfo[column] = owner.itemAt(i).setValue(pageinfo[column]);
		          }else{
			         if(owner.isCircular())
					     pageinfo[column] = owner.itemAt(i).activateWithValueAt(i+1, pageinfo[column]);
			         else
					     pageinfo[column] = owner.itemAt(i).activateWithValue(pageinfo[column]);
			      }
			
		          owner.itemAt(i).show();

		          // set the bottom component on next page
		          if(i+1 < ComponentBase.drawInfos(owner).length)
			          pageinfo[column] = ComponentBase.drawInfos(owner)[i+1];
		
				  try{
		              ComponentBase.drawInfos(owner)[column] = (DrawInformation)pageinfo[column].clone();
				  }
				  catch(CloneNotSupportedException e) {
					   if(Logger.isEnabled(LogLevel.ERROR_LEVEL))
					       Logger.sink.error(getClass().getName(),"?", "Could not clone draw information: "+e.toString());
				  }

				  if(owner.model.canDisplay(pageinfo[column]) && i==owner.lastVisible){}
		
					// Java evaluates this as (page end and last column) or i equals lastVisible.
					// Either case stops both loops.
					if(!owner.model.canDisplay(pageinfo[column]) && column==ComponentBase.columnCount(owner)-1
							|| i==owner.lastVisible){
					/* store the index */
					owner.lastVisible = i;
					// jump out of the outer for-loop
					cnt = owner.items.length;
					// jump out of the inner for-loop.
				    break;
		        }
			 i++;
	    }
	  }

	  // add all components
	  for(int column = 0; column < ComponentBase.columnCount(owner); column++){
	      // Only columns that received draw info are added, and the view is reset afterwards.
	      if(ComponentBase.drawInfos(owner)[column] != null){
	          owner.model.updateDrawInfo(ComponentBase.drawInfos(owner)[column]);
	      }
	  }
	  owner.model.draw();
    }

    /**
     * Move the focus forward by one row.
     */
    public void pageForward(){
        // test if there are enough components.
        if(owner.focusIndex+(ComponentBase.columnCount(owner)-1)+1<owner.items.length){
            // The guard allows a move of one full row, (columnCount-1)+1 items. With 3 columns and
            // 10 items, focus 4 moves to 7, while focus 7 stays.
            int focus=owner.focusIndex;
            owner.focusIndex += (ComponentBase.columnCount(owner)-1)+1;
            // select focus component.
            owner.selectEntry(owner.itemAt(owner.focusIndex).getName(), false);

            /* release last, always has focus */
            if(focus!= owner.focusIndex)
                owner.itemAt(focus).deactivateFeature();

            /* full redraw test, if absolutely needed to redraw */
            if( (owner.focusIndex <= owner.lastVisible
                        && owner.focusIndex >= owner.lastVisible-(ComponentBase.columnCount(owner)-1)
                        && owner.model.canDisplay(ComponentBase.drawInfos(owner)[0]))
                    || owner.focusIndex > owner.lastVisible ){

                // A redraw happens only when the new focus is on the last visible row with room
                // left, or beyond the page. Rows scroll off one at a time, and each pass resets
                // the row leaving the top. It then measures from firstVisible to the focus and
                // stops early when there is no room.
                while(owner.firstVisible<owner.focusIndex){
                    /* release the resources of the component */
                    for(int d=owner.firstVisible;d<owner.firstVisible+ComponentBase.columnCount(owner);d++)
		                owner.itemAt(d).suspend();

                    /* forward the firstVisible to the next possible component */
                    owner.firstVisible += (ComponentBase.columnCount(owner)-1)+1;
                    DrawInformation info = null;

					try{
						info = (DrawInformation)ComponentBase.templateInfo(owner).clone();
	                }catch(CloneNotSupportedException e){
						if(Logger.isEnabled(LogLevel.ERROR_LEVEL))
	        				Logger.sink.error(getClass().getName(),"?", "Clone Error: "+e.toString());
	                }

                    for(int d=owner.firstVisible; d<=owner.focusIndex; d+=ComponentBase.columnCount(owner))
                        info = owner.itemAt(d).computeValue(info);

                    if(!owner.model.canDisplay(info))
                        break;
                }

                // The redraw starts from the template, not from the measured info.
                owner.addDrawInfo(ComponentBase.templateInfo(owner));
                return;
            }

            /* refresh the focused item */
            owner.itemAt(owner.focusIndex).refreshModel();
        }
    }

    public void pageBack(){
        // only enabled if the focus if visible
        if(owner.focusIndex>=owner.firstVisible && owner.focusIndex<owner.firstVisible+ComponentBase.columnCount(owner)
           && owner.focusIndex>(ComponentBase.columnCount(owner)-1)){

            /* reset last line */
            for(int i=owner.lastVisible-ComponentBase.columnCount(owner)+1; i<=owner.lastVisible; i++)
                owner.itemAt(i).suspend();

            int focus=owner.focusIndex;

            owner.focusIndex -= (ComponentBase.columnCount(owner)-1)+1;
            owner.selectEntry(owner.itemAt(owner.focusIndex).getName(), false);

            owner.firstVisible -= (ComponentBase.columnCount(owner)-1)+1;

            /* release the previously focused item */
            if(focus!=owner.focusIndex)
			    owner.itemAt(focus).deactivateFeature();

            // full redraw
            owner.addDrawInfo(ComponentBase.templateInfo(owner));
        // otherwise only move the selection back one row
        }else if(owner.focusIndex>ComponentBase.columnCount(owner)-1){
            // Otherwise, outside row 0, only the selection moves one row back and nothing scrolls.
            owner.selectEntry(owner.itemAt(owner.focusIndex-((ComponentBase.columnCount(owner)-1)+1)).getName(), false);
        }
    }    

    /**
     * Select the next item in the list.
     */
    public void stepForward() {
    	// test if there are enough components.
        if(owner.focusIndex+1<owner.items.length){
            // This follows the same scroll rule as pageForward, but the focus moves by one item.
            int focus=owner.focusIndex;
            owner.focusIndex++;
            // select focus component.
            owner.selectEntry(owner.itemAt(owner.focusIndex).getName(), false);        	
        	
            /* release last, always has focus */
            if(focus!= owner.focusIndex)
                    owner.itemAt(focus).deactivateFeature();
		    
            /* full redraw test, if absolutely needed to redraw */
            if( (owner.focusIndex <= owner.lastVisible
                          && owner.focusIndex >= owner.lastVisible-(ComponentBase.columnCount(owner)-1)
                          && owner.model.canDisplay(ComponentBase.drawInfos(owner)[0]))
                    || owner.focusIndex > owner.lastVisible ){

                while(owner.firstVisible<owner.focusIndex){
                    /* release the resources of the component */
                    for(int d=owner.firstVisible;d<owner.firstVisible+ComponentBase.columnCount(owner);d++)
                        owner.itemAt(d).suspend();

                    /* forward the firstVisible to the next possible component */
                    owner.firstVisible += (ComponentBase.columnCount(owner)-1)+1;
                    DrawInformation info = null;

                    try{
                        info = (DrawInformation)ComponentBase.templateInfo(owner).clone();
                     }catch(CloneNotSupportedException e){
            			if(Logger.isEnabled(LogLevel.ERROR_LEVEL))
				            Logger.sink.error(getClass().getName(),"?", "Clone Error: "+e.toString());
                     }

					for(int d=owner.firstVisible; d<=owner.focusIndex; d+=ComponentBase.columnCount(owner))
					    info = owner.itemAt(d).computeValue(info);

					if(!owner.model.canDisplay(info))
						break;
                }

				owner.addDrawInfo(ComponentBase.templateInfo(owner));
				return;
        	}

		    /* refresh the focused item */
        	owner.itemAt(owner.focusIndex).refreshModel();
        }
    }

    /**
     * Select the previuos item in the list.
     */
    public void stepBack() {
	// only enabled if the focus if visible
        if(owner.focusIndex>0){
            // Stepping back from the first visible item scrolls a whole row. With 3 columns, focus
            // 6 and firstVisible 6 become focus 5 and firstVisible 3.
            if (owner.focusIndex==owner.firstVisible&&owner.focusIndex>ComponentBase.columnCount(owner)-1){
                int focus = owner.focusIndex;
			    owner.focusIndex--;
				owner.selectEntry(owner.itemAt(owner.focusIndex).getName(), false);
			    owner.firstVisible -= (ComponentBase.columnCount(owner)-1)+1;
				// release the previously focused item
			    if(focus!=owner.focusIndex)
				    owner.itemAt(focus).deactivateFeature();

                // full redraw
                owner.addDrawInfo(ComponentBase.templateInfo(owner));

            }else if(owner.focusIndex>0){
	    		// Otherwise only the selection moves back by one, without scrolling.
	    		owner.selectEntry(owner.itemAt(owner.focusIndex-1).getName(), false);
            }
        }
    }

    /**
     * Jump to the first index in list
     */
    public void moveToFirst() {
        owner.selectEntry(owner.itemAt(0).getName(), true);
    }

    /**
     * Jump to the last index in list
     */
    public void moveToLast() {
	    // An empty list gives -1, which is clamped to 0.
	    int x = owner.getListSize()-1;
	    // position on empty list
	    if(x<0)
	      x = 0;

	      owner.selectEntry(owner.itemAt(x).getName(), true);
    }

    /**
     * This activates the current selection index
     */
    public void activateCurrent(){
        owner.itemAt(owner.focusIndex).activateFeature();
    }

    private void moveTo(int index) {
        // Indices past the end are ignored.
        if(index>=owner.items.length)
            return;

        /* scroll up if we are in range. no full redraw needed */
        if((index>=owner.firstVisible && index<owner.lastVisible-(ComponentBase.columnCount(owner)-1))
            || (index>=owner.firstVisible && index<=owner.lastVisible
                && index>=owner.lastVisible-(ComponentBase.columnCount(owner)-1)
                && !owner.model.canDisplay(ComponentBase.drawInfos(owner)[0])) ){
           // When the target is already visible and either above the last row or on a full page,
           // only the focused item is refreshed.
           owner.itemAt(owner.focusIndex).refreshModel();
           return;
        }
        else if (index<=owner.lastVisible && index >= owner.lastVisible-(ComponentBase.columnCount(owner)-1)
            && !owner.model.canDisplay(ComponentBase.drawInfos(owner)[0])){

            // There is nothing to scroll when only one item is visible.
            if(owner.firstVisible==owner.lastVisible)
                return;

            DrawInformation info = null;

             owner.model.clearDisplay();

             int focus = owner.firstVisible;
             boolean found = false;

             // firstVisible moves forward a row at a time while the page has room. Each pass
             // measures from the new top until the index is passed or the page ends.
             while(owner.model.canDisplay(ComponentBase.drawInfos(owner)[0]) && focus<=index){
                 try{
                     info = (DrawInformation)ComponentBase.templateInfo(owner).clone();
                 }catch(CloneNotSupportedException e){
                     if(Logger.isEnabled(LogLevel.ERROR_LEVEL))
                         Logger.sink.error(getClass().getName(),"?", "Clone Error: "+e.toString());
                 }

                 if(found)
                     break;

                 owner.firstVisible += (ComponentBase.columnCount(owner)-1)+1;

                 /* advance though template info */
                 for(focus=owner.firstVisible; focus<owner.items.length; focus+=(ComponentBase.columnCount(owner)-1)+1) {
                     info = owner.itemAt(focus).computeValue(info);
                     ComponentBase.drawInfos(owner)[0] = info;

                     // jump the outer loop as well
                     if(focus>index || !owner.model.canDisplay(info)){
                         found = true;
                         break;
                    }
                 }
             }
             owner.addDrawInfo(ComponentBase.templateInfo(owner));
             return;
        }

        owner.model.clearDisplay();

        // we are scrolling to a component that is outside the view.
        if(index>owner.lastVisible){
            // With a wrap mode, this walks back from index one row at a time, accumulating draw
            // info while it fits. firstVisible is then snapped to the start of a row.
            if(ComponentBase.wrapMode(owner)!=0){
                DrawInformation info = null;

                try{
                    info = (DrawInformation)ComponentBase.templateInfo(owner).clone();
                }catch(CloneNotSupportedException e){
                    if(Logger.isEnabled(LogLevel.ERROR_LEVEL))
                        Logger.sink.error(getClass().getName(),"?", "Clone Error: "+e.toString());
                }
                owner.firstVisible=index;
                while(owner.firstVisible>=0){
                    info=owner.itemAt(owner.firstVisible).computeValue(info);

                    if(!owner.model.canDisplay(info)){
                        // snap the jump
                        owner.firstVisible=index-owner.firstVisible>=ComponentBase.columnCount(owner)?owner.firstVisible+ComponentBase.columnCount(owner):index;
                        // snap the jump even more
                        if(ComponentBase.columnCount(owner)>1){
                            // This snaps to a row start: with 3 columns, 7 becomes 6.
                            owner.firstVisible-=owner.firstVisible%ComponentBase.columnCount(owner);
                        }
                        break;
                    }

                    // all fits from the top row: the page starts at item 0
                    if(owner.firstVisible<ComponentBase.columnCount(owner)){
                        owner.firstVisible=0;
                        break;
                    }

                    // move to previous row
                    owner.firstVisible-=ComponentBase.columnCount(owner);
                }
            }else{
                // Without wrap mode, an index in the last column puts firstVisible at that row's
                // start. With 3 columns, index 5 gives 3 and index 4 gives 4.
                if((index+1)%ComponentBase.columnCount(owner) == 0){
                    owner.firstVisible=index-(ComponentBase.columnCount(owner)-1);
                }else{
                    owner.firstVisible=index;
                }
            }
        // scrolling back
        }else if(index<owner.firstVisible){
            // The same placement rule applies when scrolling back above the page.
            if((index+1)%ComponentBase.columnCount(owner) == 0){
                owner.firstVisible=index-(ComponentBase.columnCount(owner)-1);
            }else{
                owner.firstVisible=index;
            }
        }

        owner.addDrawInfo(ComponentBase.templateInfo(owner));
}

	/**
	 * This gives other classes in the package access to the private moveTo.
	 */
	static void moveTo(PageNavigator navigator, int index) {
		navigator.moveTo(index);
	}	
}
