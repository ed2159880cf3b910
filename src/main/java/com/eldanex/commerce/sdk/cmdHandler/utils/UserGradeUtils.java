/*
 * Decodes packed 64-bit user-state words into grades and flags, each by shifting right and masking
 * a fixed bit range, for example bits 44 to 47 for the yellow VIP grade and bits 0 to 6 for
 * nobility. calculationSortNum combines three of these decoders into one ranking number. Every
 * method is static and depends only on its argument.
 */
package com.eldanex.commerce.sdk.cmdHandler.utils;

public class UserGradeUtils {
	public static final String TAG = "Operation";
	/**
	 * 访客ID的最大值
	 */
	public static final long MAX_VISITOR_ID = 9999999999999L;
	/**
	 * 访客ID的最小值
	 */
	public static final long MIN_VISITOR_ID = 10000000000L;
	/**
	 * Nobility adds grade times imul1, diamond adds (highest set bit position + 16) times imul2,
	 * and VIP adds grade times imul2. Example: nobility 2, diamond 5 (binary 101, top bit 2) and
	 * VIP 3 give 69,300,000,000 + 17,820,000,000 + 2,970,000,000 = 90,090,000,000, so the result
	 * is 9,999,999,999,999 + 90,090,000,000 − uid.
	 */
	public static long calculationSortNum(long uid, long equipState) {
		long result = 0;
		long liNobilityGrade = getNobilityGrade(equipState);
		long liDiamondGrade = getRedDiamandGrade(equipState);
		long liVipGrade = GetYellowVipGrade(equipState);

		// imul1 is 35 times imul2, and the largest diamond and VIP terms together reach at most 34
		// units of imul2, so one nobility grade outweighs both.
		long imul1 = 34_650_000_000L,
			 imul2 = 990_000_000L;
		if (liNobilityGrade >= 1) {
			result = result + (liNobilityGrade * imul1);
		}
		if (liDiamondGrade > 0) {
			// only the highest set diamond bit counts
			for (int i = 3; i >= 0; i--) {
				if (UserGradeUtils.getBitState(liDiamondGrade, i)) {
					result = result + ((i + 16) * imul2);
					break;
				}
			}
		}
		if (liVipGrade >= 1) {
			result = result + (liVipGrade * imul2);
		}
		// Subtracting uid means that among equal grades a smaller uid yields a larger number.
		return (MAX_VISITOR_ID + result - uid);
	}
	public static long GetYellowVipGrade(long equipState) {
		return (equipState >> 44) & 0XF;
	}

	public static long GetPurpleVipGrande(long equipState) {
		return (equipState >> 34) & 0X1;
	}

	public static long getNobilityGrade(long equipState) {
        return (equipState & 127);
    }

    public static long getCompereGrade(long equipState) {
        return (equipState >> 40) & 0XF;
    }

    public static int getUserOemid(long equipState) {
        return (int) ((equipState >> 25) & 0X3F);
    }

    public static boolean getMercuryGod(long equipState) {
        return ((equipState >> 26) & 0X1) != 0 ? true : false;
    }

    public static boolean getMercuryQueen(long equipState) {
        return ((equipState >> 31) & 0X1) != 0 ? true : false;
    }

    public static boolean getHeartGuard(long equipState) {
        return ((equipState >> 34) & 0X1) != 0 ? true : false;
    }

    public static long getGuardGrade(long equipState) {
        return ((equipState >> 35) & 0X7);
    }

    public static boolean getAgent(long equipState) {
        return ((equipState >> 12) & 0X1) != 0 ? true : false;
    }

    public static boolean getNewRegister(long equipState) {
        return ((equipState >> 30) & 0X1) != 0 ? true : false;
    }

    public static boolean getRechargeUser(long equipState) {
        return ((equipState >> 31) & 0X1) != 0 ? true : false;
    }

    public static long getRedDiamandGrade(long equipState) {
        return ((equipState >> 35) & 0X7);
    }

    public static long getRedDiamandGradeV2(long equipState) {
        return ((equipState >> 56) & 0XF);
    }

    // 钻石贵族等级
    public static long diamandGrade(long equipState) {
        return (equipState >> 52) & 0XF;
    }

    public static long GetGreenDiamondGrade(long equipState) {
        long byRtn = (equipState >> 38) & 0X7;
        if (byRtn > 7) {
            byRtn = 7;
        }
        return byRtn;
    }

    //是否男情侣标识
    public static boolean isLoverTypeMale(long m_i64EquipState) {
        return getBitState(m_i64EquipState, 10);
    }

    //是否女情侣标识
    public static boolean isLoverTypeFemale(long m_i64EquipState) {
        return getBitState(m_i64EquipState, 11);
    }

    //是否商家
    public static boolean isSaler(long m_i64EquipState) {
        return getBitState(m_i64EquipState, 12);
    }


    //是否女马甲
    public static boolean isGirlSockpuppet(long m_i64EquipState) {
        return getBitState(m_i64EquipState, 8);
    }


    //紫色钻石
    public static boolean isPurpleStar(long m_i64EquipState) {
        // The star flags read bits 0 to 2 of diamondGrade, that is bits 52 to 54 of the state
        // word.
        return getBitState(diamandGrade(m_i64EquipState), 2);
    }

    //名人星标志
    public static boolean isCelebrityStar(long m_i64EquipState) {
        return getBitState(diamandGrade(m_i64EquipState), 1);
    }


    //名星标志
    public static boolean isFamousStar(long m_i64EquipState) {
        return getBitState(diamandGrade(m_i64EquipState), 0);
    }

    // 动态Logo
    public static int getDymicLogoState(long m_i64EquipState) {
        // Shifts before narrowing to int, so the logo ID comes from bits 13 to 17.
        int eDynID = (int) (m_i64EquipState >> 13);
        return eDynID & 0X1F;
    }

    /**
     * True when the bit at the given position, counting from 0 at the lowest bit, is set; position
     * 10 tests mask 1024.
     */
    protected static boolean getBitState(long alBitsState, int abyStateType) {
        return ((1 << abyStateType) & alBitsState) == 0 ? false : true;
    }

    //最低管理员等级
    public static int getManagerLevel(long m_i64EquipState2)
    {
        // Reads bits 41 to 44 of the second state word, not the first.
        return (int)((m_i64EquipState2 >>41)&0X0F);
    }
}
