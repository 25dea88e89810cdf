package com.st.microxplorer.mcu;

/**
 * Interface regrouping the identifiers data manipulation
 */

public interface MiddleWareConstants {

	// Basics
	public static final String IPdatas          = "IPdatas";
	public static final String SWIPdatas        = "SWIPdatas";
	public static final String BspIpDatas       = "BspIpDatas";
	public static final String includes         = "includes";
	public static final String SWIncludes       = "SWIncludes";
	public static final String middlewareVoids  = "middlewareVoids";
	/**
	 * These suffixes start with " - " so they can be appended straight after a trace name.
	 */
	public static final String inTrace          = " - IN";
	public static final String outTrace         = " - OUT";

	// Datas
	public static final String    PlatformCte = "Platform";	

	/**
	 * Positions inside one BSP data record of bspDataModelSize_Cte entries. Index 7 is the
	 * highest, so a record needs at least 8 elements.
	 */
	public static final int bspName_Cte                 = 0; // Bsp Name Index
	public static final int bspIp_Cte                   = 1; // Bsp Ip Index
	public static final int bspMode_Cte                 = 2; // Bsp Mode Index
	public static final int bspComment_Cte              = 3; // Bsp Comment Index
	public static final int bspSolution_Cte             = 4; // Bsp Solution Index
	public static final int bspInstance_Cte             = 4; // Bsp Instance Index
	public static final int bspI2CAddr_Cte              = 5; // Bsp I2C Addr Index
	public static final int bspI2CReg_Cte               = 6; // Bsp I2C Reg Index
	public static final int bspForStBoard_Cte           = 7;
	
	public static final int bspDataModelSize_Cte        = 8; // Bsp Model DataSize
	/**
	 * Codes for how an IP is used by a BSP: -1 means unused, and 0, 1 and 2 are the used states.
	 */
	public static final int ipNotUsedByBsp_Cte          = -1; // Ip not used by Bsp
	public static final int ipUsedByBspWithChange_Cte   = 0; // Ip is used by a BspIP with Change
	public static final int ipUsedByBspWithOutchange_Cte= 1; // Ip is used by a BspIP without Change
	public static final int ipUsedByBsp_Cte             = 2; 

}
