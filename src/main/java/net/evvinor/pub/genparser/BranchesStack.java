/*
 * Typed wrapper over ObjectStack for Branch arrays: push stores an array, and pop and peek cast
 * the stored object back to Branch[].
 */
package net.evvinor.pub.genparser;

import net.evvinor.widgets.stacks.ObjectStack;

public class BranchesStack
{
    private ObjectStack daStack = new ObjectStack();
    
    public BranchesStack()
    {
    }
    
    public Branch[] pop()
    {
        return (Branch[])daStack.pop();
    }
    
    public void push(Branch[] input)
    {
        daStack.push(input);
    }
    
    public Branch[] peek()
    {
        return (Branch[])daStack.peek();
    }
    
    public int size()
    {
        return daStack.size();
    }

}
