
SELECT
ONI_LocaliteLocal.IDONI_Localite AS IDONI_Localite,
ONI_LocaliteLocal.Nom AS Nom
FROM
ONI_LocaliteLocal
WHERE 
ONI_LocaliteLocal.IDONI_Region = {Param_IDONI_Region#0}
