/*
 * Describes one initialization function for the code generator: its peripheral name, function
 * name, ordering rank, type and a not-generated flag. Whether set at construction or through
 * setRank, the rank is overridden so that GPIO initialization comes first and DMA right after it.
 * The override depends on which of the two CodeGenerator reports as used.
 */
package com.st.microxplorer.codegenerator;

public class fctDefinition implements Cloneable
{
private String ipName;
private String functionName;
private int rank;
private String ipType="peripheral";

public Boolean isNotGenerated;


/**
 * GPIO takes rank 1 whenever GPIO is used, and DMA takes 2 when GPIO is also used or 1 when only
 * DMA is. For example, DMA given rank 5 with both used ends at 2, and every other case keeps the
 * given rank.
 */
public fctDefinition(int rank, String ipName,String functionName, Boolean Generated) {
	this.functionName=functionName;
	this.ipName=ipName;
	this.isNotGenerated = Generated;
	if((CodeGenerator.isGPIOUsed())&&(ipName.equals("GPIO")))
		this.rank=1;
	else
		if((CodeGenerator.isGPIOUsed())&&(CodeGenerator.isDMAUsed())&&(ipName.equals("DMA")))
			this.rank=2;
		else
			if((!CodeGenerator.isGPIOUsed())&&(CodeGenerator.isDMAUsed())&&(ipName.equals("DMA")))
				this.rank=1;
			else
				this.rank=rank;
		}

/**
 * Copies every field, including ipType, which the other constructor leaves at "peripheral".
 */
public fctDefinition (fctDefinition ref) {
	this.functionName=ref.getFunctionName();
	this.ipName=	ref.getIpName();
	this.ipType=	ref.getIpType();
	this.isNotGenerated=	ref.getIsNotGenerated();
	this.rank=	ref.getRank();
	
}


public String getFunctionName() {

	return functionName;
}

public void setFunctionName(String functionName) {

	this.functionName = functionName;
}




public String getIpName() {

	return ipName;
}


public String getIpType() {
	return ipType;
}

public void setIpType(String ipType) {
	this.ipType = ipType;
}


public int getRank() {
	
	return rank;
	}

/**
 * Applies the same GPIO-then-DMA override as the constructor, so the argument is kept only when
 * the peripheral is not a used GPIO or DMA.
 */
public void setRank(int rank) {
	// the initialization function rank algorithm is as follows

	if((CodeGenerator.isGPIOUsed())&&(!CodeGenerator.isDMAUsed())) 
	{
		if(ipName.equals("GPIO"))
			{
			this.rank=1;
			}else
			this.rank=rank;
		}
	else
	if((CodeGenerator.isGPIOUsed())&&(CodeGenerator.isDMAUsed())) 
		{
		if(ipName.equals("GPIO"))
		{
		this.rank=1;
		}
		else if(ipName.equals("DMA"))
			{
			this.rank=2;
			}else
			this.rank=rank;
		}
		else
			if((!CodeGenerator.isGPIOUsed())&&(CodeGenerator.isDMAUsed()))
				{
				if(ipName.equals("DMA"))
					this.rank=1;
				else
					this.rank=rank;
				}
				else
					this.rank=rank;
		
			}
	
public void setIpName(String ipName) {
	this.ipName = ipName;
}

public Boolean getIsNotGenerated() {
	return isNotGenerated;
}

public void setIsNotGenerated(Boolean isNotGenerated) {
	this.isNotGenerated = isNotGenerated;
}

@Override
public Object clone() {
   try {
    return super.clone();
   } catch (CloneNotSupportedException e) {
    throw new Error("Internal error!");
   }
}

}
