package cip.setg;

import cip.comp.FeatureMap;
import cip.display.SkinResources;
import app.ui.CheckStates;
import app.ui.SecurityStates;
import app.ui.SelectStates;
import cip.sec.LockStates;

/**
 * Binds each check, select, security and lock state to its skin icon. removeStates must list
 * exactly the states that addStates adds.
 */
final class DefaultFeatureMap extends FeatureMap
{
    protected void addStates()
    {
        addState( CheckStates.CHECKED, SkinResources.checkedIcon );
        addState( CheckStates.UNCHECKED, SkinResources.uncheckedIcon );
        addState( SelectStates.SELECTED, SkinResources.selectedIcon );
        addState( SelectStates.UNSELECTED, SkinResources.unselectedIcon );
        addState( SecurityStates.ENCRYPTED, SkinResources.encryptedIcon );
        addState( SecurityStates.NONSECURE, SkinResources.nonsecureIcon );
        addState( SecurityStates.AUTHENTICATED, SkinResources.authenticatedIcon );
        addState( LockStates.LOCKED, SkinResources.lockedIcon );
    }

    protected void removeStates()
    {
        removeState( CheckStates.CHECKED );
        removeState( CheckStates.UNCHECKED );
        removeState( SelectStates.SELECTED );
        removeState( SelectStates.UNSELECTED );
        removeState( SecurityStates.ENCRYPTED );
        removeState( SecurityStates.NONSECURE );
        removeState( SecurityStates.AUTHENTICATED );
        removeState( LockStates.LOCKED );
    }
}
