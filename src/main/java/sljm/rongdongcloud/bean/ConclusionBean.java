/*
 * One child row's texts. conclusion, instruction and parentInstruction fill tv1, tv2 and tv3 in
 * QuickMyAdapter.
 */
package sljm.rongdongcloud.bean;

public class ConclusionBean {

    public String conclusion;
    public String instruction;
    public String parentInstruction;

    public ConclusionBean(String conclusion, String instruction, String parentInstruction) {
        this.conclusion = conclusion;
        this.instruction = instruction;
        this.parentInstruction = parentInstruction;
    }

}
